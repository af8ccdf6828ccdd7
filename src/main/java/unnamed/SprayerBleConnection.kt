package unnamed

import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SprayerBleConnection(
    val rxSchedulers: SchedulerProvider,
    val sharedPrefs: PreferencesHolder,
    val rxBleClient: BleClient
) {

    val disposables = CompositeDisposable()
    var connectionState: ConnectionState? = null
    var reconnectTimer: ReconnectTimer? = null

    fun connect(
        sprayer: BluetoothSprayer2,
        onError: (Throwable) -> Unit,
        onSuccess: (BleClientState) -> Unit
    ) {
        // Throws ClassCastException if the given sprayer is not a SprayerDevice.
        val sprayerDevice = sprayer as SprayerDevice

        // Allows 30 seconds, works on io and reports on main; the disposable is kept so
        // disposables can cancel it.
        sprayerDevice.connectedAndReadyWithRetries(30L, TimeUnit.SECONDS)
            .subscribeOn(rxSchedulers.ioScheduler)
            .observeOn(rxSchedulers.mainScheduler)
            .subscribe(SprayerCallback(this, sprayer, onError), ConnectionCallbackAdapter(onSuccess, this))
            .also { disposables.add(it) }
    }

    fun connectSaved(
        onError: (Throwable) -> Unit,
        onSuccess: (BleClientState) -> Unit
    ) {
        // A missing stored MAC becomes blank, so this check rejects both cases through onError
        // without touching the client.
        var storedMac = sharedPrefs.storedMac().getOrNull() ?: ""

        if(storedMac.isBlank()) run {
            onError(IllegalStateException("Mac address cannot be empty"))
            return
        }

        val sprayerDevice = rxBleClient.getDevice(storedMac) as SprayerDevice
        // Allows only 5 seconds, and unlike connect sets no subscribeOn scheduler.
        sprayerDevice.connectedAndReadyWithRetries(5L, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.mainScheduler)
            .subscribe(
                ConnectionCallbackAdapter(this, onSuccess),
                NotificationHandler(8, onError)
            )
            .also { disposables.add(it) }
    }

    /**
     * True only while connectionState is non-null; nothing shown here assigns it.
     */
    fun isConnected(): Boolean = connectionState != null

    fun reconnect(
        onError: (Throwable) -> Unit,
        onSuccess: (BleClientState) -> Unit
    ) {
        // Does nothing at all unless a connection state is already set.
        if(connectionState != null) {
            var storedMac = sharedPrefs.macAddress()

            if(storedMac.isBlank()) run {
                onError(IllegalStateException("Mac address cannot be empty"))
                return
            }

            val sprayerDevice = rxBleClient.getDevice(storedMac) as SprayerDevice
            sprayerDevice.connectionStateChanges()
                .subscribeOn(rxSchedulers.ioScheduler)
                .observeOn(rxSchedulers.mainScheduler)
                .subscribe(
                    NotificationHandler(6, onSuccess),
                    NotificationHandler(7, onError)
                )
        }
    }

}
