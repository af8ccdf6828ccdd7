/*
 * Two stateless string helpers: one cuts text to a length, and one renders a minute count as hours
 * and minutes.
 */
package unnamed

/**
 * Text shortening for compact rows.
 */
object TextFormatter {
    /** The first [length] characters of [text], e.g. format(2, "Monday") is "Mo". */
    @JvmStatic
    fun format(length: Int, text: String): String = text.take(length)

    /**
     * Minutes as hours and minutes: "45min", "2h", "2h 10min"; spaced false leaves out the space
     * between the hours and the minutes ("2h10min").
     */
    @JvmStatic
    fun formatProtection(spaced: Boolean, minutes: Number): String {
        // toLong drops fractions first, e.g. 90.9 becomes 90. 130 gives hours 2 and rest 10, so
        // "2h 10min" or "2h10min".
        val total = minutes.toLong()
        val hours = total / 60
        val rest = total % 60
        return when {
            // Under an hour, including 0, shows only minutes, e.g. 0 gives "0min" and 45 gives
            // "45min".
            hours == 0L -> "${rest}min"
            // Whole hours leave out the minutes, e.g. 120 gives "2h".
            rest == 0L -> "${hours}h"
            else -> "${hours}h" + (if (spaced) " " else "") + "${rest}min"
        }
    }
}
