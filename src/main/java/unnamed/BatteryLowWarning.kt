package unnamed

/**
 * Which battery is low before a firmware update: none, the sprayer's, the phone's or both.
 */
enum class BatteryLowWarning {
    None, Sprayer, Mobile, Both
}
