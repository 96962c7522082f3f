/*
 * Defines the React events an input view sends. One base class turns its class name and a list of
 * key-value pairs into the event name and data map, and each subclass only fixes its keys. The two
 * style events spread the six flags from styles into that list.
 */
package events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import model.SelectionRect

/** An input view's React event: named "on" + its class name less "Event", carrying the given payload. */
abstract class InputEvent<T : InputEvent<T>>(surfaceId: Int, viewId: Int, private vararg val payload: Pair<String, Any>) :
  Event<T>(surfaceId, viewId) {
  /**
   * Uses the runtime class, so each subclass gets its own name: TextChangeEvent gives onTextChange
   * and InputLayoutEvent gives onInputLayout.
   */
  override fun getEventName() = "on" + javaClass.simpleName.removeSuffix("Event")

  /**
   * Builds a fresh map on each call, with one entry per payload pair, written through put below in
   * constructor order.
   */
  override fun getEventData(): WritableMap = Arguments.createMap().apply { payload.forEach { (key, value) -> put(key, value) } }

  /**
   * Picks the typed setter by the value's runtime type; a value of any other type adds no entry.
   */
  private fun WritableMap.put(key: String, value: Any) {
    when (value) {
      is String -> putString(key, value)
      is Int -> putInt(key, value)
      is Boolean -> putBoolean(key, value)
      is SelectionRect -> putMap(key, Arguments.createMap().apply {
        // Nested as its own map; each field is widened to Double for putDouble, whatever numeric
        // type it has.
        putDouble("x", value.x.toDouble())
        putDouble("y", value.y.toDouble())
        putDouble("width", value.width.toDouble())
        putDouble("height", value.height.toDouble())
      })
    }
  }
}

/**
 * Pairs each flag with its key in a fixed order; callers spread the array into the vararg payload
 * with *.
 */
private fun styles(bold: Boolean, italic: Boolean, underline: Boolean, strikethrough: Boolean, spoiler: Boolean, link: Boolean) =
  arrayOf("bold" to bold, "italic" to italic, "underline" to underline, "strikethrough" to strikethrough, "spoiler" to spoiler, "link" to link)

/**
 * No payload, so the data map is empty; the event name is onFocus.
 */
class FocusEvent(surfaceId: Int, viewId: Int) : InputEvent<FocusEvent>(surfaceId, viewId)

class BlurEvent(surfaceId: Int, viewId: Int) : InputEvent<BlurEvent>(surfaceId, viewId)

class InputLayoutEvent(surfaceId: Int, viewId: Int, rect: SelectionRect) :
  InputEvent<InputLayoutEvent>(surfaceId, viewId, "rect" to rect)

class TextChangeEvent(surfaceId: Int, viewId: Int, text: String) : InputEvent<TextChangeEvent>(surfaceId, viewId, "text" to text)

class ComposingTextEvent(surfaceId: Int, viewId: Int, indicator: String, text: String) :
  InputEvent<ComposingTextEvent>(surfaceId, viewId, "indicator" to indicator, "text" to text)

class SubmitEvent(surfaceId: Int, viewId: Int, text: String) : InputEvent<SubmitEvent>(surfaceId, viewId, "text" to text)

/**
 * Carries the item text, the selected text, the selection bounds and the six style flags, all in
 * one flat map.
 */
class ItemSelectionEvent(
  surfaceId: Int, viewId: Int, itemText: String, selectedText: String, start: Int, end: Int,
  bold: Boolean, italic: Boolean, underline: Boolean, strikethrough: Boolean, spoiler: Boolean, link: Boolean,
) : InputEvent<ItemSelectionEvent>(
  surfaceId, viewId, "itemText" to itemText, "selectedText" to selectedText, "start" to start, "end" to end,
  *styles(bold, italic, underline, strikethrough, spoiler, link),
)

class InputIndicatorEvent(surfaceId: Int, viewId: Int, indicator: String) :
  InputEvent<InputIndicatorEvent>(surfaceId, viewId, "indicator" to indicator)

class LinkEvent(surfaceId: Int, viewId: Int, text: String, url: String, start: Int, end: Int) :
  InputEvent<LinkEvent>(surfaceId, viewId, "text" to text, "url" to url, "start" to start, "end" to end)

class CursorChangeEvent(surfaceId: Int, viewId: Int, position: Int, rect: SelectionRect) :
  InputEvent<CursorChangeEvent>(surfaceId, viewId, "position" to position, "rect" to rect)

class TextPositionEvent(surfaceId: Int, viewId: Int, position: Int, text: String) :
  InputEvent<TextPositionEvent>(surfaceId, viewId, "position" to position, "text" to text)

class SelectionChangeEvent(surfaceId: Int, viewId: Int, start: Int, end: Int) :
  InputEvent<SelectionChangeEvent>(surfaceId, viewId, "start" to start, "end" to end)

class PlaceholderEvent(surfaceId: Int, viewId: Int, indicator: String) :
  InputEvent<PlaceholderEvent>(surfaceId, viewId, "indicator" to indicator)

/**
 * Holds only the six style flags, under the keys from styles.
 */
class StyleStateEvent(
  surfaceId: Int, viewId: Int, bold: Boolean, italic: Boolean, underline: Boolean, strikethrough: Boolean, spoiler: Boolean, link: Boolean,
) : InputEvent<StyleStateEvent>(surfaceId, viewId, *styles(bold, italic, underline, strikethrough, spoiler, link))
