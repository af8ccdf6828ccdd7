/*
 * Collects every scan event under one sealed interface. A when over SprayerFoundEvent can then
 * cover the enum's statuses, the retry and cancel singletons and a found sprayer without an else
 * branch.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayer

/**
 * What the sprayer scan screen shows while looking for a sprayer.
 */
enum class SprayerPairingStatus : SprayerFoundEvent {
    /**
     * Each constant is itself an event, so statuses and found sprayers travel as one type.
     */
    CONNECTED, SEARCHING, SCANNING, STOPPED, IDLE, BLUETOOTH_OFF, LOCATION_OFF,
    LOCATION_PERMISSION_OFF, LOCATION_PERMISSION_DENIED, TURN_ON_SPRAYER, REGISTRATION_FAILED
}

/** No sprayer found in time: the scan starts again and the screen asks to turn the sprayer on. */
object SprayerPairingRetry : SprayerFoundEvent

/** The sprayer could not be reached: the screen asks to turn the sprayer on. */
object SprayerPairingCancel : SprayerFoundEvent

/** What the sprayer scan posts: a status, a retry, a cancel, or the sprayer it found. */
sealed interface SprayerFoundEvent

/** A sprayer was found; the scan screen keeps it and shows it. */
class SprayerFoundResult(val foundSprayer: BluetoothSprayer) : SprayerFoundEvent
