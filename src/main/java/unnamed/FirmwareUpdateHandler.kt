package unnamed

/**
 * Starts the DFU firmware update of the paired sprayer; the paired address comes from
 * [preferencesHolder], failures are logged to [analytics].
 */
class FirmwareUpdateHandler(
    val preferencesHolder: DeviceApi,
    val analytics: AnalyticsLogger
)
