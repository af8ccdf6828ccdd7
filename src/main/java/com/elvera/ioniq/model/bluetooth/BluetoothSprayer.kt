/*
 * Wraps a BLE device with a last-seen timestamp, so that two wrappers are equal whenever their
 * device addresses match, whatever their lastSeen values are.
 */
package com.elvera.ioniq.model.bluetooth

import com.polidea.rxandroidble2.RxBleDevice

data class BluetoothSprayer(
    val bleDevice: RxBleDevice,
    var lastSeen: Long = 0L
) {

    // Sprayers are identified by the MAC address of their device
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as BluetoothSprayer
        if (bleDevice.bluetoothDevice.address != other.bleDevice.bluetoothDevice.address) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bleDevice.bluetoothDevice.address.hashCode()
        // Mixing the same address hash twice still gives equal hashes for equal addresses,
        // matching equals.
        result = 31 * result + bleDevice.bluetoothDevice.address.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints only the address and leaves out lastSeen.
        return bleDevice.bluetoothDevice.address
    }
}
