package com.swmansion.enriched.markdown.input

import android.content.Context
import android.graphics.Rect
import android.text.style.URLSpan
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doOnTextChanged
import com.facebook.react.uimanager.StateWrapper
import editor.InputEventEmitter
import editor.StateHeightUpdater
import formatting.FormattingStore
import formatting.TextNormalizer
import model.InlineStyle

/**
 * The rich text input. Its own callbacks send the React events:
 * - focus change: focus, or blur;
 * - text change: text change, text position (where the edit ends), style state; when the word before
 *   the caret starts with an indicator: input indicator (a new indicator word), then placeholder
 *   (nothing after the indicator yet) or composing text (what follows it); then the height update;
 * - selection change: selection, layout (caret rect, when it moved), cursor change (no range),
 *   item selection (the paragraph around it), link (inside a URLSpan), style state;
 * - editor action: submit. Leaving the window drops the cached measurement.
 */
class InputView(context: Context) : AppCompatEditText(context) {
  var blockEmitting = false
  var stateWrapper: StateWrapper? = null
  val formattingStore = FormattingStore()
  val pendingStyles = mutableSetOf<InlineStyle>()
  val pendingStyleRemovals = mutableSetOf<InlineStyle>()
  private val indicators = listOf("@", "#", "/")
  private var indicatorStart = -1

  // Null while the super constructor sets the first text and selection.
  private val eventEmitter: InputEventEmitter? = InputEventEmitter(this)
  private val heightUpdater = StateHeightUpdater(this)

  init {
    doOnTextChanged { _, start, before, count -> onEdit(start, before, count) }
  }

  fun normalizationOptions() = TextNormalizer.Options()

  private fun onEdit(start: Int, before: Int, count: Int) {
    // Typed text takes the styles shown at the caret: pending ones, and stored ones not pending removal.
    val styles = InlineStyle.entries.filterTo(mutableSetOf()) {
      it in pendingStyles || (it !in pendingStyleRemovals && formattingStore.hasStyleAt(it, start))
    }
    formattingStore.replace(start, before, count, styles)
    if (count > 0) {
      pendingStyles.clear()
      pendingStyleRemovals.clear()
    }
    val emitter = eventEmitter ?: return
    emitter.emitTextChange()
    emitter.emitTextPosition(start + count)
    val typed = text.toString().substring(0, start + count)
    val word = typed.substring(typed.indexOfLast { it.isWhitespace() } + 1)
    val indicator = indicators.firstOrNull { word.startsWith(it) }
    val wordStart = if (indicator == null) -1 else typed.length - word.length
    if (indicator != null && wordStart != indicatorStart) emitter.emitInputIndicator(indicator)
    indicatorStart = wordStart
    if (indicator != null) {
      val query = word.substring(indicator.length)
      if (query.isEmpty()) emitter.emitPlaceholder(indicator) else emitter.emitComposingText(indicator, query)
    }
    emitter.emitStyleState()
    heightUpdater.updateHeightIfNeeded()
  }

  override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    super.onSelectionChanged(selStart, selEnd)
    val emitter = eventEmitter ?: return
    emitter.emitSelection(selStart, selEnd)
    emitter.emitSelectionRect()
    if (selStart == selEnd) emitter.emitCursorChange(selStart)
    val content = text ?: return
    val (start, end) = minOf(selStart, selEnd) to maxOf(selStart, selEnd)
    val itemStart = content.lastIndexOf('\n', start - 1) + 1
    val itemEnd = content.indexOf('\n', end).takeIf { it >= 0 } ?: content.length
    emitter.emitItemSelection(content.substring(itemStart, itemEnd), content.substring(start, end), selStart, selEnd)
    content.getSpans(start, end, URLSpan::class.java).firstOrNull()?.let {
      val spanStart = content.getSpanStart(it)
      val spanEnd = content.getSpanEnd(it)
      emitter.emitLink(content.substring(spanStart, spanEnd), it.url, spanStart, spanEnd)
    }
    emitter.emitStyleState()
  }

  override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect)
    if (focused) eventEmitter?.emitFocus() else eventEmitter?.emitBlur()
  }

  override fun onEditorAction(actionCode: Int) {
    eventEmitter?.emitSubmit()
    super.onEditorAction(actionCode)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    heightUpdater.clearMeasurementCache()
  }
}
