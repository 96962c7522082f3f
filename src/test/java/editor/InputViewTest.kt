/*
 * Checks that InputView reports its editing as React events, that InputEventEmitter sends
 * selection and style state only on change, and that TextMeasurer caches results and reports
 * height. The view has id 5, the tag whose event dispatcher the init block listens on. Every
 * dispatched event is recorded as its name followed by its data map. TextMeasurer keeps text
 * registered under a tag and reuses a measurement for the same exact width.
 */
package editor

import android.text.SpannableStringBuilder
import android.text.TextPaint
import androidx.appcompat.view.ContextThemeWrapper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.swmansion.enriched.markdown.input.InputView
import model.InlineStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InputViewTest {
  private val app = RuntimeEnvironment.getApplication()
  private val context = ThemedReactContext(
    ReactApplicationContext(app), ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar), 1,
  )
  private val events = mutableListOf<String>()
  private val view = InputView(context).apply { id = 5 }

  init {
    // The listener uses tag 5, the view's id, so every event from this view lands in events.
    UIManagerHelper.getEventDispatcherForReactTag(context, 5)!!.addListener { events += "${it.getEventName()} ${it.getEventData()}" }
  }

  /**
   * Inserting into the view's editable at the cursor goes through the same text change path as
   * typing.
   */
  private fun type(text: String) = view.text!!.insert(view.selectionStart, text)

  /**
   * The trailing space keeps one event name from matching a longer name that shares its prefix.
   */
  private fun named(name: String) = events.filter { it.startsWith("$name ") }

  @Test
  fun viewSendsItsEditingAsReactEvents() {
    view.requestFocus()
    view.pendingStyles += InlineStyle.BOLD
    // "@jo" makes "@" the input indicator and "jo" the text being composed after it.
    type("Hi @jo")
    view.setSelection(0, 2)
    view.onEditorAction(0)
    view.clearFocus()
    assertEquals(listOf("onFocus {}"), named("onFocus"))
    assertEquals(listOf("onTextChange {text=Hi @jo}"), named("onTextChange"))
    assertEquals(listOf("onInputIndicator {indicator=@}"), named("onInputIndicator"))
    assertEquals(listOf("onComposingText {indicator=@, text=jo}"), named("onComposingText"))
    // Everything from " italic" on is cut, so only the fields up to bold are compared.
    assertEquals("onItemSelection {itemText=Hi @jo, selectedText=Hi, start=0, end=2, bold=true,", named("onItemSelection").last().substringBefore(" italic"))
    assertEquals(listOf("onSubmit {text=Hi @jo}"), named("onSubmit"))
    assertEquals(listOf("onBlur {}"), named("onBlur"))
  }

  @Test
  fun nothingIsDispatchedWhileBlockedOrOutsideAReactContext() {
    view.blockEmitting = true
    type("a")
    // A second view built on the plain Application rather than a React context; its edits dispatch
    // nothing either.
    InputView(app).text!!.insert(0, "a")
    assertEquals(emptyList<String>(), events)
  }

  @Test
  fun layoutAndStyleStateAreSentOnlyOnChangeAndPendingRemovalHidesAStoredStyle() {
    view.pendingStyles += InlineStyle.BOLD
    type("ab")
    val emitter = InputEventEmitter(view)
    events.clear()
    // Each emit runs twice with unchanged values, but only one of each is sent, giving 2 events.
    repeat(2) { emitter.emitSelectionRect(); emitter.emitStyleState() }
    assertEquals(2, events.size)
    // A pending removal makes a stored bold report false, and adding BOLD back to pendingStyles
    // reports true again.
    view.pendingStyleRemovals += InlineStyle.BOLD
    emitter.emitStyleState()
    view.pendingStyles += InlineStyle.BOLD
    emitter.emitStyleState()
    assertEquals(listOf("bold=true", "bold=false", "bold=true"), named("onStyleState").map { it.substringAfter("{").substringBefore(",") })
  }

  @Test
  fun measurerCachesByExactWidthAndCapsAtMost() {
    val props = WritableNativeMap().apply { putDouble("fontSize", 16.0) }
    // In AT_MOST mode the 10 px height bound caps the output, converted to dp.
    val capped = TextMeasurer.measure(app, null, 300f, 10f, YogaMeasureMode.AT_MOST, props)
    assertEquals(PixelUtil.toDIPFromPixel(10f), YogaMeasureOutput.getHeight(capped))
    val text = SpannableStringBuilder("word")
    // Registers the text and paint under tag 9. The width-300 result is then cached, so the
    // appended words do not change it, while width 300.5 misses the cache and measures the longer
    // text.
    TextMeasurer.updateMeasurement(9, text, TextPaint().apply { textSize = 40f })
    val before = TextMeasurer.measure(app, 9, 300f, 0f, YogaMeasureMode.EXACTLY, null)
    text.append(" word".repeat(20))
    assertEquals(before, TextMeasurer.measure(app, 9, 300f, 0f, YogaMeasureMode.EXACTLY, null))
    val after = TextMeasurer.measure(app, 9, 300.5f, 0f, YogaMeasureMode.EXACTLY, null)
    assertNotEquals(YogaMeasureOutput.getHeight(before), YogaMeasureOutput.getHeight(after))
  }

  @Test
  fun heightUpdaterSendsNothingWithoutStateWrapperOrWhenTheHeightStays() {
    val counters = mutableListOf<String>()
    // Records each state update map the view sends.
    view.stateWrapper = object : StateWrapper {
      override fun updateState(map: WritableMap) { counters += map.toString() }
    }
    type("a")
    TextMeasurer.measure(context, 5, 300f, 0f, YogaMeasureMode.EXACTLY, null)
    type("b")
    type("\nc")
    view.stateWrapper = null
    type("\nd")
    // The counter in the recorded maps rises by one per update, starting at 0. The edit made after
    // stateWrapper was set to null adds nothing.
    assertEquals(listOf("{forceHeightRecalculationCounter=0}", "{forceHeightRecalculationCounter=1}"), counters)
  }
}
