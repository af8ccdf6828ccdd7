package unnamed

/**
 * Text shortening for compact rows.
 */
object TextFormatter {
    /** The first [length] characters of [text], e.g. format(2, "Monday") is "Mo". */
    @JvmStatic
    fun format(length: Int, text: String): String = text.take(length)
}
