package unnamed

import java.util.concurrent.TimeoutException

class SprayerPairingViewModel(
    private val btClientStateObserver: ScanPresenter,
    private val sprayerBleConnection: SprayerBleConnection,
    private val bleDeviceScanner: BleDeviceScanner,
    private val pairingProcessHandler: ErrorReporter
) : l21() {
    /**
     * Starts in the retry state before any scan runs.
     */
    private val scanLiveData = bi0<Any>(SprayerPairingRetry)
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
                scanLiveData.j(SprayerPairingRetry)
            }
            else -> {
                // localizedMessage may be null, so contains would throw on a message-less error.
                if (e.localizedMessage.contains("registration failed (code 6)")) {
                    scanLiveData.j(SprayerPairingStatus.REGISTRATION_FAILED)
                } else if (e.localizedMessage.contains("not_connected_error")) {
                    scanLiveData.j(SprayerPairingCancel)
                } else if (e.localizedMessage.contains("(code 1)")) {
                    scanLiveData.j(SprayerPairingStatus.BLUETOOTH_DISABLED)
                } else if (e.localizedMessage.contains("(code 4)")) {
                    scanLiveData.j(SprayerPairingStatus.LOCATION_DISABLED)
                } else if (e.localizedMessage.contains("(code 3)")) {
                    scanLiveData.j(SprayerPairingStatus.LOCATION_PERMISSION_MISSING)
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
        kD.a(bleDeviceScanner.scanDisposable)
    }

    override fun onCleared() {
        // Disposes the observer's subscriptions when the view model is cleared.
        btClientStateObserver.disposables.e()
    }
}
