package formatting

/** Reads inline markdown: **bold**, *italic* or _italic_, __underline__, ~~strikethrough~~, ||spoiler||, [link](url). */
object FontResolver {
  private val link = Regex("""\[([^\]]*)]\([^)]*\)""")
  private val marked = Regex("""(\*\*|__|~~|\|\||\*|_)(.+?)\1""")

  class Parsed(private val plain: String) {
    fun plainText() = plain
  }

  fun parse(markdown: String): Parsed {
    var text = markdown.replace(link, "$1")
    // Repeated so nested markers come off too.
    while (marked.containsMatchIn(text)) text = text.replace(marked, "$2")
    return Parsed(text)
  }
}
