package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import java.util.concurrent.TimeoutException

class SprayerPairingViewModel(
    private val btClientStateObserver: ScanPresenter,
    private val sprayerBleConnection: SprayerBleConnection,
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
                // localizedMessage may be null, so contains would throw on a message-less error.
                if (e.localizedMessage.contains("registration failed (code 6)")) {
                    scanLiveData.postValue(SprayerPairingStatus.REGISTRATION_FAILED)
                } else if (e.localizedMessage.contains("not_connected_error")) {
                    scanLiveData.postValue(SprayerPairingCancel)
                } else if (e.localizedMessage.contains("(code 1)")) {
                    scanLiveData.postValue(SprayerPairingStatus.BLUETOOTH_OFF)
                } else if (e.localizedMessage.contains("(code 4)")) {
                    scanLiveData.postValue(SprayerPairingStatus.LOCATION_OFF)
                } else if (e.localizedMessage.contains("(code 3)")) {
                    scanLiveData.postValue(SprayerPairingStatus.LOCATION_PERMISSION_OFF)
                }
            }
        }
    }

    fun startScan() {
        // Each scan result triggers a connection attempt; errors go to onScanError.
        bleDeviceScanner.scan({ scanResult ->
            sprayerBleConnection.connect(scanResult)
        }, { e -> onScanError(e) })
    }

    fun stopScan() {
        bleDeviceScanner.scanDisposable?.dispose()
    }

    override fun onCleared() {
        // Disposes the observer's subscriptions when the view model is cleared.
        btClientStateObserver.disposables.dispose()
    }
}
