package unnamed

import com.elvera.ioniq.firmwareupdate.DfuService
import no.nordicsemi.android.dfu.DfuServiceInitiator
import java.io.File
import java.util.concurrent.TimeUnit

class FirmwareDownloader(
    val backend: UserApi,
    val sharedPrefs: DeviceApi,
    val rxBleClient: BleClient,
    val rxSchedulers: SchedulerProvider,
    val sprayerBleConnection: SprayerBleConnection
) {
    var subscription: CallbackObserver? = null

    val lazyHelper = lazy(ActionCallback(4))

    fun download(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Scans only for devices advertising the DFU_IONIQ name, which the sprayer uses while in
        // update mode.
        val source = SourceAdapter(
            ScanRequest(
                rxBleClient,
                ScanOptions(1, 0L, 1, 3, true),
                arrayOf(
                    ScanFilterSpec(
                        "DFU_IONIQ",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        -1,
                        null,
                        null
                    )
                ),
                0
            ),
            4
        )
            .timeout(10L, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.mainScheduler)
        val observer = CallbackObserver(
            ObserverCallback(CaseDispatcher(4, onError, this), 17),
            ObserverCallback(CaseDispatcher(5, onSuccess, this), 18)
        )
        source.subscribe(observer)
        // Kept so cancel can dispose it; a second download call overwrites the reference without
        // disposing the earlier one.
        subscription = observer
    }

    fun cancel() {
        // Calling cancel before any download does nothing.
        val current = subscription
        if (current != null) {
            DisposeHelper.dispose(current)
        }
    }

    companion object {
        @JvmStatic
        fun startDfu(deviceAddress: String) {
            // The notification channel is created first, so the DFU service can post its progress
            // notification on newer Android versions.
            DfuServiceInitiator.createDfuNotificationChannel(AnalyticsProvider.appContext())
            DfuServiceInitiator(deviceAddress)
                .setDeviceName("IONIQ ONE")
                .setZip(File(AnalyticsProvider.appContext().filesDir, "ioniq_ota_dfu.zip").path)
                .setPacketsReceiptNotificationsEnabled(true)
                .start(AnalyticsProvider.appContext(), DfuService::class.java)
        }
    }
}
