/*
 * Wraps a BluetoothCommunicator to watch three sprayer characteristics: level, alert and state.
 * Each method first checks the connection and reports a failure through onError instead of
 * throwing. It then subscribes to notifications and reads the same characteristic, so onData can
 * receive the current value from the read and later values from notifications. The three methods
 * differ only in the four hex digits put into the shared UUID template and in the error type used
 * when not connected.
 */
package unnamed

import java.util.UUID

class SprayerBleSubscriber(
    val bluetoothCommunicator: BluetoothCommunicator,
    val sprayerBleConnection: SprayerBleConnection
) {
    val connection: SprayerBleConnection get() = sprayerBleConnection

    fun subscribeToLevelNotifications(
        onError: (Throwable) -> Unit,
        onData: (ByteArray?) -> Unit
    ) {
        // Returning early means that neither the subscription nor the read is started while
        // disconnected.
        if (!sprayerBleConnection.isConnected()) {
            onError(IllegalStateException("Device is not connected"))
            return
        }
        // The format fills the segment after the leading b229 to form a full 36-character UUID;
        // UUID.fromString throws IllegalArgumentException if the result is malformed.
        val characteristicUuid =
            UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5d52"))
        bluetoothCommunicator.subscribeToNotifications(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
        // Reading after subscribing delivers the current value without waiting for the first
        // notification.
        bluetoothCommunicator.readCharacteristic(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
    }

    fun subscribeToAlertNotifications(
        onError: (Throwable) -> Unit,
        onData: (ByteArray?) -> Unit
    ) {
        if (!sprayerBleConnection.isConnected()) {
            onError(IllegalStateException("Device is not connected"))
            return
        }
        val characteristicUuid =
            UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5d53"))
        bluetoothCommunicator.subscribeToNotifications(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
        bluetoothCommunicator.readCharacteristic(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
    }

    fun subscribeToStateNotifications(
        onError: (Throwable) -> Unit,
        onData: (ByteArray?) -> Unit
    ) {
        if (!sprayerBleConnection.isConnected()) {
            // This method reports a plain Throwable, unlike the IllegalStateException in the other
            // two, so callers matching on IllegalStateException will not catch it here.
            onError(Throwable("Device is not connected"))
            return
        }
        val characteristicUuid =
            UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5d54"))
        bluetoothCommunicator.subscribeToNotifications(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
        bluetoothCommunicator.readCharacteristic(
            uuid = characteristicUuid,
            onSuccess = { onData(it) },
            onError = { onError(it!!) }
        )
    }
}
