package unnamed

import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.TimeUnit

class BluetoothCommunicator(
        val scheduler: SchedulerProvider,
        private val sprayerBleConnection: SprayerBleConnection
) {

    /**
     * Every observer started by this class is added here.
     */
    private val disposables = CompositeDisposable()

    fun readCharacteristic(uuid: UUID, onSuccess: ((bytes: ByteArray?) -> Unit),
                           onError: (throwable: Throwable?) -> Unit) {
        when {
            // When not connected, onError is called at once and nothing is subscribed.
            sprayerBleConnection.isConnected() -> {
                // The connection is read again after isConnected(); if it is null at that point,
                // !! throws instead of calling onError.
                val connection = sprayerBleConnection.connection!!
                val values = wL0(connection.a(uuid), { characteristic -> connection.readCharacteristic(characteristic) }, 0)
                        .d(scheduler.mainScheduler)
                val observer = nj(2, { onSuccess(it) }, { onError(it) })
                values.f(observer)
                disposables.a(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before reading values from a device."))
        }
    }

    fun subscribeToNotifications(
            uuid: UUID,
            onSuccess: (bytes: ByteArray?) -> Unit,
            onError: (throwable: Throwable?) -> Unit
    ) {
        when {
            sprayerBleConnection.isConnected() -> {
                val connection = sprayerBleConnection.connection!!
                val notifications = Oo(4, connection.a(uuid), { characteristic -> connection.setupNotification(characteristic) })
                        .k({ it }, Int.MAX_VALUE)
                        .q(scheduler.mainScheduler)
                val observer = v40({ onSuccess(it) }, { onError(it) })
                notifications.e(observer)
                disposables.a(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before subscribing to notifications"))
        }
    }

    /**
     * The default callbacks do nothing, so a failed write is dropped unless onError is given.
     */
    fun writeCharacteristic(
            uuidString: String,
            hexString: String,
            onSuccess:  (bytes: ByteArray?) -> Unit = {},
            onError: (throwable: Throwable?) -> Unit = {}
    ) {
        // A malformed UUID string throws here, before the connection check, instead of reaching
        // onError.
        val uuid = UUID.fromString(uuidString)
        val bytesToWrite = hexString.hexToBytes()

        when {
            sprayerBleConnection.isConnected() -> {
                val connection = sprayerBleConnection.connection!!
                val written = wL0(connection.a(uuid), { characteristic -> connection.writeCharacteristic(characteristic, bytesToWrite) }, 0)
                        .d(scheduler.mainScheduler)
                val unit = TimeUnit.SECONDS
                val delayScheduler = NG0.b
                Q00.I(unit, "unit is null")
                Q00.I(delayScheduler, "scheduler is null")
                // report the write only after a short delay
                val delayed = yC(written, unit, delayScheduler, 1)
                // onSuccess receives the bytes that were sent, not the value emitted by the write.
                val observer = nj(2, { onSuccess(bytesToWrite) }, { onError(it) })
                delayed.f(observer)
                disposables.a(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before writing values to a device."))
        }
    }

}
