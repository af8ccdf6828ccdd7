/*
 * Has a single constant, so every battery state value is UNKNOWN.
 */
package unnamed

/**
 * State of the sprayer battery; UNKNOWN until the sprayer reports one.
 */
enum class BatteryState {
    UNKNOWN
}
