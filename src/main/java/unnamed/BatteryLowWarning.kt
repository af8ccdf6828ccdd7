/*
 * Names which battery holds back a firmware update; the constants are read by ordinal, so their
 * order must stay.
 */
package unnamed

/**
 * Which battery is low before a firmware update: the sprayer's, the phone's, both or none (the order
 * the firmware screen's warning, CaseDispatcher kind 7, reads by ordinal).
 */
enum class BatteryLowWarning {
    Sprayer, Mobile, Both, None
}
