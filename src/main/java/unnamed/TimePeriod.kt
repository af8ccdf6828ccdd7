/*
 * One value, MORE_THAN_5_MINUTES; no shorter period is told apart.
 */
package unnamed

/** How long ago something happened, as the pairing screens tell it apart. */
enum class TimePeriod {
    MORE_THAN_5_MINUTES
}
