package unnamed

/**
 * What the sprayer scan screen shows while looking for a sprayer.
 */
enum class SprayerPairingStatus {
    CONNECTED, SEARCHING, SCANNING, STOPPED, IDLE, BLUETOOTH_OFF, LOCATION_OFF,
    LOCATION_PERMISSION_OFF, LOCATION_PERMISSION_DENIED, TURN_ON_SPRAYER, REGISTRATION_FAILED
}

/** No sprayer found in time: the scan starts again and the screen asks to turn the sprayer on. */
object SprayerPairingRetry

/** The sprayer could not be reached: the screen asks to turn the sprayer on. */
object SprayerPairingCancel
