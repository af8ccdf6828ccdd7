/*
 * Two-value enum holding the user's choice about the firmware update.
 */
package unnamed

/** What the user chose on the firmware update screen: update later, or now. */
enum class FirmwareEntryReasonDecision {
    SNOOZE,
    PROCEED
}
