package unnamed

/**
 * What the screens know of the paired sprayer: ConnectedState with its data, or DisconnectedState.
 */
abstract class SprayerState {
    /** The sprayer was found: the pairing screens hide their error states. */
    object HIDE_ERROR_STATES : SprayerState()
    /** The sprayer could not be reached. */
    object SHOW_NOT_CONNECTED_ERROR : SprayerState()
    /** Bluetooth is off. */
    object SHOW_BLUETOOTH_DISABLED_STATE : SprayerState()
    /** Location is off, which the scan needs. */
    object SHOW_LOCATION_DISABLED_STATE : SprayerState()
}
