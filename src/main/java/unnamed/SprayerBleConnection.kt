/*
 * Manages a BLE link to a sprayer through RxAndroidBle. connect uses the sprayer's own device,
 * while connectSaved and reconnect look the device up by the MAC address stored in sharedPrefs.
 * Results come back on the main scheduler through CallbackDispatcher2 wrappers. The connect and
 * connectSaved subscriptions are kept in disposables, which disconnect clears; isConnected reports
 * whether connectionState holds a connection.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.Timeout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SprayerBleConnection(
    val rxSchedulers: SchedulerProvider,
    val sharedPrefs: PreferencesHolder,
    val rxBleClient: RxBleClient
) {

    val disposables = CompositeDisposable()
    /**
     * Non-null means isConnected reports true; within this class it is only ever set back to null,
     * in disconnect.
     */
    var connectionState: RxBleConnection? = null
    var connectionListener: ConnectionStateListener? = null

    fun connect(
        sprayer: BluetoothSprayer,
        onSuccess: (RxBleConnection) -> Any? = {},
        onError: (Throwable) -> Unit = {}
    ) {
        val sprayerDevice = sprayer.bleDevice

        // autoConnect is false and the attempt times out after 30 seconds; the work subscribes on
        // the IO scheduler and callbacks arrive on main.
        sprayerDevice.establishConnection(false, Timeout(30L, TimeUnit.SECONDS))
            .subscribeOn(rxSchedulers.ioScheduler)
            .observeOn(rxSchedulers.mainScheduler)
            .subscribe(CallbackDispatcher2(ConnectionCallbackAdapter(this, onSuccess as (Any) -> Unit), 23), CallbackDispatcher2(ConnectionCallbackAdapter(onError as (Any) -> Unit, this), 26))
            .also { disposables.add(it) }
    }

    fun connectSaved(
        onError: (Throwable) -> Unit,
        onSuccess: (RxBleConnection) -> Unit
    ) {
        var storedMac = sharedPrefs.macAddress()

        // A blank saved MAC is reported through onError before any device or connection is
        // created.
        if(storedMac.isBlank()) run {
            onError(IllegalStateException("Mac address cannot be empty"))
            return
        }

        val sprayerDevice = rxBleClient.getBleDevice(storedMac)
        // This uses a shorter 5-second timeout than connect and no subscribeOn, so the
        // subscription happens on the calling thread.
        sprayerDevice.establishConnection(false, Timeout(5L, TimeUnit.SECONDS))
            .observeOn(rxSchedulers.mainScheduler)
            .subscribe(
                CallbackDispatcher2(ConnectionCallbackAdapter(this, onSuccess as (Any) -> Unit), 23),
                CallbackDispatcher2(NotificationHandler(8, onError), 27)
            )
            .also { disposables.add(it) }
    }

    fun isConnected(): Boolean = connectionState != null

    /** Ends the connection and the subscriptions made on it. */
    fun disconnect() {
        disposables.clear()
        connectionState = null
    }

    fun reconnect(
        onError: (Throwable) -> Unit,
        onSuccess: (RxBleConnection) -> Unit
    ) {
        // Does nothing unless a connection is recorded; otherwise it watches the saved device's
        // connection state changes instead of opening a new connection.
        if(connectionState != null) {
            var storedMac = sharedPrefs.macAddress()

            if(storedMac.isBlank()) run {
                onError(IllegalStateException("Mac address cannot be empty"))
                return
            }

            val sprayerDevice = rxBleClient.getBleDevice(storedMac)
            sprayerDevice.observeConnectionStateChanges()
                .subscribeOn(rxSchedulers.ioScheduler)
                .observeOn(rxSchedulers.mainScheduler)
                .subscribe(
                    CallbackDispatcher2(NotificationHandler(6, onSuccess), 24),
                    CallbackDispatcher2(NotificationHandler(7, onError), 25)
                )
        }
    }

    /** Whether the phone's Bluetooth is on, as the client tells it. */
    val isBluetoothEnabled: Boolean
        get() = rxBleClient.state != RxBleClient.State.BLUETOOTH_NOT_ENABLED &&
            rxBleClient.state != RxBleClient.State.BLUETOOTH_NOT_AVAILABLE
}
