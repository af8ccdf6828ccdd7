/*
 * Two values only, so a when over DayPart needs no else branch.
 */
package unnamed

/**
 * Part of the day of a weather entry.
 */
enum class DayPart {
    DAY, NIGHT
}
