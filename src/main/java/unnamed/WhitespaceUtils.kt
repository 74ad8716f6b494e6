package unnamed

object WhitespaceUtils {
    @JvmStatic
    fun isWhitespaceOrSpace(c: Char): Boolean {
        // Covers both Java whitespace and Unicode space characters, so no-break spaces also count.
        return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }
}
