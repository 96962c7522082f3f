/*
 * Sends the state of an InputView to React as events aimed at the view's React tag. Each public
 * emit method builds one event carrying the surface id and view id and passes it to emitEvent.
 * emitEvent drops the event while blockEmitting is set, or when no React context or dispatcher is
 * found. emitSelectionRect and emitStyleState remember the last value they computed and send
 * nothing when it has not changed. A style counts as active at the cursor when it is pending, or
 * when the formatting store has it and it is not pending removal.
 */
package editor

import events.BlurEvent
import events.ComposingTextEvent
import events.CursorChangeEvent
import events.FocusEvent
import events.InputIndicatorEvent
import events.InputLayoutEvent
import events.ItemSelectionEvent
import events.LinkEvent
import events.PlaceholderEvent
import events.SelectionChangeEvent
import events.StyleStateEvent
import events.SubmitEvent
import events.TextChangeEvent
import events.TextPositionEvent
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.swmansion.enriched.markdown.input.InputView
import formatting.FormattingStore
import formatting.TextNormalizer
import model.InlineStyle
import model.SelectionRect

internal class InputEventEmitter(private val view: InputView) {
  /**
   * Last caret rect computed by emitSelectionRect; it starts null, so the first call always sends.
   */
  private var lastRect: SelectionRect? = null
  /**
   * Last style map computed by emitStyleState; it starts empty, so the first call always sends.
   */
  private var lastStyles: Map<InlineStyle, Boolean> = emptyMap()

  /**
   * Caret box in density-independent units, two pixels wide and one line tall, or an all-zero rect
   * when there is no layout or selectionStart is negative.
   */
  private fun computeCursorRect(): SelectionRect {
    val layout = view.layout
    val cursor = view.selectionStart
    if (layout == null || cursor < 0) {
      return SelectionRect(0f, 0f, 0f, 0f)
    }

    val line = layout.getLineForOffset(cursor)
    val x = layout.getPrimaryHorizontal(cursor) + view.paddingLeft
    val top = layout.getLineTop(line) + view.paddingTop
    val bottom = layout.getLineBottom(line) + view.paddingTop
    val density = view.resources.displayMetrics.density

    // With density 2, an x of 90px and a left padding of 10px, the x becomes 50 and the 2px width
    // becomes 1.
    return SelectionRect(x / density, top / density, 2f / density, (bottom - top) / density)
  }

  private fun emitEvent(event: Event<*>) {
    // Events suppressed here are lost, not queued.
    if (view.blockEmitting) return

    // Outside a React context, or when no dispatcher exists for the tag, the event is silently
    // dropped.
    val context = view.context as? ReactContext ?: return
    val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, view.id) ?: return
    dispatcher.dispatchEvent(event)
  }

  // With a selection the whole range is checked, otherwise only the cursor position.
  private fun resolveStyleActive(
    hasSelection: Boolean,
    formattingStore: FormattingStore,
    start: Int,
    end: Int,
    style: InlineStyle,
  ): Boolean = if (hasSelection) formattingStore.hasStyleInRange(style, start, end) else isStyleActiveAt(style, start)

  /**
   * Pending styles win over everything else; a pending removal hides a style the store still holds
   * at that position.
   */
  private fun isStyleActiveAt(
    style: InlineStyle,
    position: Int,
  ): Boolean =
    style in
      view.pendingStyles ||
      (style !in view.pendingStyleRemovals && view.formattingStore.hasStyleAt(style, position))

  /**
   * Null text becomes an empty string before it is normalized with the view's options.
   */
  private val normalizedText: String
    get() =
      TextNormalizer.normalize(
        view.text?.toString().orEmpty(),
        view.normalizationOptions()
      )

  /**
   * Falls back to -1 when the context is not a ReactContext.
   */
  private val surfaceId: Int get() = (view.context as? ReactContext)?.let { UIManagerHelper.getSurfaceId(it) } ?: -1

  fun emitFocus() {
    emitEvent(FocusEvent(surfaceId, view.id))
  }

  fun emitSelectionRect() {
    val rect = computeCursorRect()
    if (rect == lastRect) {
      return
    }
    // The rect is recorded before dispatch, so a rect dropped by emitEvent will not be sent again
    // until it changes.
    lastRect = rect

    emitEvent(InputLayoutEvent(surfaceId, view.id, rect))
  }

  fun emitTextChange() {
    emitEvent(TextChangeEvent(surfaceId, view.id, normalizedText))
  }

  fun emitComposingText(
    indicator: String,
    text: String,
  ) {
    emitEvent(ComposingTextEvent(surfaceId, view.id, indicator, text))
  }

  fun emitSubmit() {
    // Unlike emitTextChange, the raw text is sent without normalization.
    val currentText = view.text?.toString().orEmpty()
    emitEvent(SubmitEvent(surfaceId, view.id, currentText))
  }

  fun emitItemSelection(
    itemText: String,
    selectedText: String,
    start: Int,
    end: Int,
  ) {
    val formattingStore = view.formattingStore
    // For start 3 and end 3 there is no selection, so every flag comes from isStyleActiveAt(style,
    // 3), pending styles included; a range checks only the store.
    val hasSelection = start < end
    emitEvent(
      ItemSelectionEvent(
        surfaceId,
        view.id,
        itemText,
        selectedText,
        start,
        end,
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.BOLD),
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.ITALIC),
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.UNDERLINE),
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.STRIKETHROUGH),
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.SPOILER),
        resolveStyleActive(hasSelection, formattingStore, start, end, InlineStyle.LINK),
      )
    )
  }

  fun emitInputIndicator(indicator: String) {
    emitEvent(InputIndicatorEvent(surfaceId, view.id, indicator))
  }

  fun emitBlur() {
    emitEvent(BlurEvent(surfaceId, view.id))
  }

  fun emitLink(
    text: String,
    url: String,
    start: Int,
    end: Int,
  ) {
    emitEvent(LinkEvent(surfaceId, view.id, text, url, start, end))
  }

  fun emitCursorChange(position: Int) {
    // The rect comes from view.selectionStart, not from position, and lastRect is neither read nor
    // updated here.
    val rect = computeCursorRect()
    emitEvent(CursorChangeEvent(surfaceId, view.id, position, rect))
  }

  fun emitTextPosition(position: Int) {
    emitEvent(TextPositionEvent(surfaceId, view.id, position, normalizedText))
  }

  fun emitSelection(
    start: Int,
    end: Int,
  ) {
    emitEvent(SelectionChangeEvent(surfaceId, view.id, start, end))
  }

  fun emitPlaceholder(indicator: String) {
    emitEvent(PlaceholderEvent(surfaceId, view.id, indicator))
  }

  fun emitStyleState() {
    val cursor = view.selectionStart
    // Computed for every InlineStyle entry, so the lookups below find all six keys and the false
    // defaults do not apply.
    val styles =
      InlineStyle.entries.associateWith { style ->
        isStyleActiveAt(style, cursor)
      }
    if (styles == lastStyles) {
      return
    }
    // Stored before dispatch, like lastRect.
    lastStyles = styles

    emitEvent(
      StyleStateEvent(
        surfaceId,
        view.id,
        styles[InlineStyle.BOLD] ?: false,
        styles[InlineStyle.ITALIC] ?: false,
        styles[InlineStyle.UNDERLINE] ?: false,
        styles[InlineStyle.STRIKETHROUGH] ?: false,
        styles[InlineStyle.SPOILER] ?: false,
        styles[InlineStyle.LINK] ?: false,
      )
    )
  }
}
