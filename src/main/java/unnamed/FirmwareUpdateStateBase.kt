package unnamed

/**
 * What the sprayer preferences screen is told about a firmware update: FirmwareUpdate (its
 * progress), FullReleaseNotes, or ClosePreferences when the sprayer is no longer connected.
 */
abstract class FirmwareUpdateStateBase

/** The sprayer is not connected: the preferences screen closes. */
class ClosePreferences : FirmwareUpdateStateBase()
