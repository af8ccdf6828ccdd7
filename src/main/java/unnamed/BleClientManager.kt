package unnamed

import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class BleClientManager(
    val rxBleClient: RxBleClient,
    val sharedPrefs: DeviceApi,
    val schedulers: SchedulerProvider,
    bluetoothCommunicator: BluetoothCommunicator
) {

    var scanSubscription: Disposable? = null
    val stateTracker: BleStateTracker

    init {
        // Replace the log setup, keeping the previous writer
        // The new setup keeps the previous log writer and logs nothing (level NONE).
        RxBleClient.updateLogOptions(LogOptions.Builder().setLogLevel(LogConstants.NONE).build())
        // Errors of BLE operations that end after their subscriber is gone are logged, not thrown.
        RxJavaPlugins.setErrorHandler { Timber.w(it) }

        stateTracker = BleStateTracker()
    }
}
