/*
 * Drives a rich text input view the way a React Native host would. It measures the empty field
 * through TextMeasurer, first with no height limit and then capped at 20px. It then builds the
 * view with tag 7 and prints every event the dispatcher for that tag sends. Each time the view
 * pushes a state update, it re-measures. The view is then laid out at the given width, focused,
 * typed into with a pending style, given a new selection, extended with a second line, submitted
 * and blurred, so each step's events and state updates print in the order they happen.
 */
package examples

import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.swmansion.enriched.markdown.input.InputView
import editor.TextMeasurer
import model.InlineStyle

/**
 * editor (rich text input): args = text to type; a style to toggle before typing (BOLD, ITALIC, ...);
 * the selection to move to (start,end); text typed on a new line; the field's width in px.
 * Plays React Native: measures the empty field, listens to the view's events, and re-measures on
 * each state update, as Yoga would.
 */
object RichTextInput : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A React Native app runs with an AppCompat theme.
        val themed = ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val context = ThemedReactContext(ReactApplicationContext(app), themed, 1)
        // The fifth arg is parsed as a float and falls back to 600 when it is missing; text that
        // is not a number throws NumberFormatException.
        val width = args.getOrNull(4)?.toFloat() ?: 600f
        val props = WritableNativeMap().apply { putDouble("fontSize", 16.0) }
        // YogaMeasureOutput packs width and height into one Long, and this unpacks both halves for
        // printing.
        fun size(packed: Long) = "${YogaMeasureOutput.getWidth(packed)} x ${YogaMeasureOutput.getHeight(packed)} dp"
        // Tag 7 is the id the view is given below, measured before any view with that id exists; a
        // height of 0 with UNDEFINED places no height constraint.
        println("empty field: " + size(TextMeasurer.measure(context, 7, width, 0f, YogaMeasureMode.UNDEFINED, props)))
        // The same measure with the height capped at 20 under AT_MOST, so the output can be
        // compared with the unbounded result above.
        println("AT_MOST 20px: " + size(TextMeasurer.measure(context, 7, width, 20f, YogaMeasureMode.AT_MOST, props)))

        // The id must be set here, because the dispatcher lookup below and every later measure are
        // keyed by view.id.
        val view = InputView(context).apply { id = 7 }
        // The !! throws if the context has no dispatcher for this tag.
        UIManagerHelper.getEventDispatcherForReactTag(context, view.id)!!.addListener { event ->
            println("  ${event.getEventName()} ${event.getEventData()}")
        }
        // Every updateState re-measures with null props, as Yoga would after a state change.
        view.stateWrapper = object : StateWrapper {
            override fun updateState(map: WritableMap) {
                println("  state update $map; Yoga re-measures: " +
                    size(TextMeasurer.measure(context, view.id, width, 0f, YogaMeasureMode.UNDEFINED, null)))
            }
        }
        view.layoutParams = ViewGroup.LayoutParams(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // This pass uses an EXACTLY width spec and an UNSPECIFIED height spec, and the layout that
        // follows uses the measured height, giving the view a real size before it is focused and
        // typed into.
        view.measure(MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, width.toInt(), view.measuredHeight)

        println("focus:")
        view.requestFocus()
        // valueOf throws IllegalArgumentException for any name that is not an InlineStyle
        // constant.
        val style = InlineStyle.valueOf(args.getOrElse(1) { "BOLD" })
        println("toggle $style pending, type \"${args.getOrElse(0) { "Hello @jo" }}\":")
        // The style is added before the insert below, so it is already pending when the text
        // arrives.
        view.pendingStyles += style
        // Inserting at selectionStart adds to the text at the caret rather than replacing it, as
        // typing would.
        view.text!!.insert(view.selectionStart, args.getOrElse(0) { "Hello @jo" })
        // For example, "0,5" gives start 0 and end 5; a value without a comma throws
        // IndexOutOfBoundsException on destructuring.
        val (start, end) = args.getOrElse(2) { "0,5" }.split(',').map { it.trim().toInt() }
        println("select $start..$end:")
        view.setSelection(start, end)
        println("caret to the end, type a new line:")
        // Putting the caret at length() makes the next insert append at the very end.
        view.setSelection(view.length())
        view.text!!.insert(view.selectionStart, "\n" + args.getOrElse(3) { "second line" })
        println("submit:")
        // Sends the keyboard's Done action as if the user submitted.
        view.onEditorAction(EditorInfo.IME_ACTION_DONE)
        println("blur:")
        view.clearFocus()
    }
}
