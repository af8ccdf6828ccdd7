/*
 * A no-argument callback; the listener reads the new connection state elsewhere.
 */
package unnamed

/**
 * Told by SprayerBleConnection each time its connection to the sprayer changes.
 */
fun interface ConnectionStateListener {
    fun onStateChanged()
}
