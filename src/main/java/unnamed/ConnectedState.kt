/*
 * Sprayer state that carries connection data and prints itself as SprayerConnected.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

public data class ConnectedState(
    public val sprayerData: BluetoothSprayerData,
) : SprayerState() {
    override fun toString(): String = "SprayerConnected(sprayerData=$sprayerData)"
}
