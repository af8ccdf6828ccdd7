package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.polidea.rxandroidble2.RxBleClient
import androidx.lifecycle.distinctUntilChanged
import java.util.concurrent.TimeoutException

class SprayerPairingViewModel(
    private val btClientStateObserver: ScanPresenter,
    val sprayerBleConnection: SprayerBleConnection,
    private val bleDeviceScanner: BleDeviceScanner,
    private val pairingProcessHandler: ErrorReporter
) : BaseViewModel() {
    /**
     * Starts in the retry state before any scan runs.
     */
    private val scanLiveData = MutableLiveData<Any>(SprayerPairingRetry)
    private val connectionSubscription = scanLiveData.distinctUntilChanged()

    /**
     * Maps scan errors to pairing states by matching message text; an unmatched message posts
     * nothing.
     */
    fun onScanError(e: Throwable) {
        when (e) {
            is TimeoutException -> {
                // A timeout restarts the scan and posts retry again.
                startScan()
                scanLiveData.postValue(SprayerPairingRetry)
            }
            else -> {
                // localizedMessage may be null, so a message-less error is matched as empty text.
                val message = e.localizedMessage.orEmpty()
                if (message.contains("registration failed (code 6)")) {
                    scanLiveData.postValue(SprayerPairingStatus.REGISTRATION_FAILED)
                } else if (message.contains("not_connected_error")) {
                    scanLiveData.postValue(SprayerPairingCancel)
                } else if (message.contains("(code 1)")) {
                    scanLiveData.postValue(SprayerPairingStatus.BLUETOOTH_OFF)
                } else if (message.contains("(code 4)")) {
                    scanLiveData.postValue(SprayerPairingStatus.LOCATION_OFF)
                } else if (message.contains("(code 3)")) {
                    scanLiveData.postValue(SprayerPairingStatus.LOCATION_PERMISSION_OFF)
                }
            }
        }
    }

    fun startScan() {
        // Each scan result triggers a connection attempt and is shown as found once it is
        // connected; errors go to onScanError. The library takes one connection at a time: a held
        // one (a failed pairing's, the forgotten sprayer's) is dropped for the scan's.
        sprayerBleConnection.disconnect()
        bleDeviceScanner.scan({ scanResult ->
            sprayerBleConnection.connect(scanResult, { scanLiveData.postValue(SprayerFoundResult(scanResult)) })
        }, { e -> onScanError(e) })
    }

    fun stopScan() {
        bleDeviceScanner.scanDisposable?.dispose()
    }

    override fun onCleared() {
        // Disposes the observer's subscriptions when the view model is cleared.
        btClientStateObserver.disposables.dispose()
    }

    /** What the scan screen shows (UiStateObserver kind 19), each state once. */
    val scanState: LiveData<Any> get() = connectionSubscription
    /** Observes the Bluetooth client's state for the scan screen. */
    val scanner: ScanPresenter get() = btClientStateObserver
    /** The pairing handler, which keeps the address of the sprayer chosen to pair. */
    val sprayerRepository: ErrorReporter get() = pairingProcessHandler

    /** A client with Bluetooth or location off, or without the location permission, is shown as such. */
    fun onClientState(state: RxBleClient.State) {
        when (state) {
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE, RxBleClient.State.BLUETOOTH_NOT_ENABLED ->
                scanLiveData.postValue(SprayerPairingStatus.BLUETOOTH_OFF)
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> scanLiveData.postValue(SprayerPairingStatus.LOCATION_OFF)
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> scanLiveData.postValue(SprayerPairingStatus.LOCATION_PERMISSION_OFF)
            RxBleClient.State.READY -> Unit
        }
    }
}
