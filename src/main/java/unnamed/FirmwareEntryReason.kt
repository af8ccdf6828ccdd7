/*
 * Single-value enum naming why the firmware screen opened.
 */
package unnamed

/** Why the firmware update screen was opened. */
enum class FirmwareEntryReason {
    COMPATIBILITY_WARNING_VIEWED
}
