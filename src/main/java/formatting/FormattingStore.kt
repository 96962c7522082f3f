package formatting

import model.InlineStyle

/** Styled ranges of the input's text per inline style, kept in step with each edit. */
class FormattingStore {
  private val ranges = InlineStyle.entries.associateWith { mutableListOf<IntRange>() }

  private fun isStyled(style: InlineStyle, index: Int) = ranges.getValue(style).any { index in it }

  // At a cursor, the character before it decides.
  fun hasStyleAt(style: InlineStyle, position: Int): Boolean = isStyled(style, position - 1)

  fun hasStyleInRange(style: InlineStyle, start: Int, end: Int): Boolean = (start until end).all { isStyled(style, it) }

  /** `before` characters at start were replaced by `count` new ones, which take `styles`. */
  fun replace(start: Int, before: Int, count: Int, styles: Set<InlineStyle>) {
    val shift = count - before
    ranges.forEach { (style, list) ->
      val kept = list.flatMap { listOf(it.first until minOf(it.last + 1, start), maxOf(it.first, start + before) + shift..it.last + shift) }
      list.clear()
      list += kept.filterNot { it.isEmpty() }
      if (style in styles && count > 0) list += start until start + count
    }
  }
}
