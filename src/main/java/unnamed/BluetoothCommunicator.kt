/*
 * Exposes callback-style read, write, notification and indication calls over the connection held
 * by sprayerBleConnection. Each call first checks isConnected(); when it is false, onError gets an
 * IllegalStateException at once and nothing else happens. Otherwise the UUID is resolved with
 * getCharacteristic, the operation is chained on it, delivery is switched to
 * scheduler.mainScheduler, and the resulting subscription is added to disposables. Errors from
 * either step reach onError instead of being thrown.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

class BluetoothCommunicator(
        val scheduler: SchedulerProvider,
        private val sprayerBleConnection: SprayerBleConnection
) {

    /**
     * Shared by all four calls and only ever added to, so it holds every subscription made through
     * this instance.
     */
    private val disposables = CompositeDisposable()

    /**
     * One read: onSuccess gets the value read once, or onError gets the first failure.
     */
    fun readCharacteristic(uuid: UUID, onSuccess: ((bytes: ByteArray?) -> Unit),
                           onError: (throwable: Throwable?) -> Unit) {
        when {
            sprayerBleConnection.isConnected() -> {
                // The !! relies on connectionState being non-null whenever isConnected() returned
                // true just before.
                val connection = sprayerBleConnection.connectionState!!
                val values = connection.getCharacteristic(uuid).flatMap { characteristic -> connection.readCharacteristic(characteristic) }
                        .observeOn(scheduler.mainScheduler)
                val observer = values.subscribe({ onSuccess(it) }, { onError(it) })
                disposables.add(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before reading values from a device."))
        }
    }

    /**
     * onSuccess runs once per notified value until the stream errors; its return value is ignored.
     */
    fun subscribeToNotifications(
            uuid: UUID,
            onSuccess: (bytes: ByteArray?) -> Any?,
            onError: (throwable: Throwable?) -> Unit
    ) {
        when {
            sprayerBleConnection.isConnected() -> {
                val connection = sprayerBleConnection.connectionState!!
                // Each inner stream produced by setupNotification is merged with no concurrency
                // limit (Int.MAX_VALUE), so every value from every inner stream reaches onSuccess.
                val notifications = connection.getCharacteristic(uuid).flatMapObservable { characteristic -> connection.setupNotification(characteristic) }
                        .flatMap({ it }, Int.MAX_VALUE)
                        .observeOn(scheduler.mainScheduler)
                val observer = notifications.subscribe({ onSuccess(it) }, { onError(it) })
                disposables.add(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before subscribing to notifications"))
        }
    }

    /**
     * Like subscribeToNotifications, but the sprayer confirms each value (BLE indication).
     */
    fun subscribeToIndications(
            uuid: UUID,
            onSuccess: (bytes: ByteArray?) -> Any?,
            onError: (throwable: Throwable?) -> Unit
    ) {
        when {
            sprayerBleConnection.isConnected() -> {
                val connection = sprayerBleConnection.connectionState!!
                // Same chain as subscribeToNotifications with setupIndication in its place.
                val indications = connection.getCharacteristic(uuid).flatMapObservable { characteristic -> connection.setupIndication(characteristic) }
                        .flatMap({ it }, Int.MAX_VALUE)
                        .observeOn(scheduler.mainScheduler)
                disposables.add(indications.subscribe({ onSuccess(it) }, { onError(it) }))
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before subscribing to indications"))
        }
    }

    /**
     * Both callbacks default to empty lambdas, so a write can be fired without handling its
     * outcome.
     */
    fun writeCharacteristic(
            uuidString: String,
            hexString: String,
            onSuccess:  (bytes: ByteArray?) -> Any? = {},
            onError: (throwable: Throwable?) -> Unit = {}
    ) {
        // A malformed UUID string throws here, before the connection check, so that error goes to
        // the caller and not to onError.
        val uuid = UUID.fromString(uuidString)
        val bytesToWrite = hexString.hexToBytes()

        when {
            sprayerBleConnection.isConnected() -> {
                val connection = sprayerBleConnection.connectionState!!
                val written = connection.getCharacteristic(uuid).flatMap { characteristic -> connection.writeCharacteristic(characteristic, bytesToWrite) }
                        .observeOn(scheduler.mainScheduler)
                val unit = TimeUnit.SECONDS
                // delay emits on this computation scheduler, which is why the next line switches
                // back to the main scheduler.
                val delayScheduler = Schedulers.computation()
                // report the write only after a short delay
                val delayed = written.delay(1, unit, delayScheduler).observeOn(scheduler.mainScheduler)
                // onSuccess receives bytesToWrite, the bytes that were sent, not the value emitted
                // by the write.
                val observer = delayed.subscribe({ onSuccess(bytesToWrite) }, { onError(it) })
                disposables.add(observer)
            }
            else -> onError(IllegalStateException("You need to have a valid bluetooth connection before writing values to a device."))
        }
    }

}
