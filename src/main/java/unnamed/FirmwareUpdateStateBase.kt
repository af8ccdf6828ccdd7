/*
 * Types the sprayer preferences screen receives: one sealed interface covers both firmware update
 * states and data-free actions, so a single when over PreferencesEvent can handle every case.
 */
package unnamed

/**
 * What the sprayer preferences screen is told about a firmware update: FirmwareUpdate (its
 * progress), FullReleaseNotes, or ClosePreferences when the sprayer is no longer connected.
 */
sealed class FirmwareUpdateStateBase : PreferencesEvent

/** The sprayer is not connected: the preferences screen closes. */
class ClosePreferences : FirmwareUpdateStateBase()

/** What the sprayer preferences screen is told: a firmware update state or a PreferencesAction. */
sealed interface PreferencesEvent

/** Steps of the sprayer preferences screen that carry no data. */
enum class PreferencesAction : PreferencesEvent {
    /**
     * As enum constants, each step is one shared instance, so equality checks and when branches
     * over them need no data.
     */
    OPEN_FIRMWARE, DISMISS, CONTINUE, SHOW_PROGRESS, RETRY, RETRY_ALTERNATE
}
