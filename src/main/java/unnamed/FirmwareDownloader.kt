/*
 * Scans for a Bluetooth LE device named "DFU_IONIQ" and reports through the two caller callbacks,
 * and separately starts a Nordic DFU firmware upload. download builds the scan with a ten second
 * timeout and main thread delivery, subscribes a LambdaObserver, and keeps it so cancel can
 * dispose it. startDfu needs no instance: it registers the DFU notification channel, then points
 * the DFU service at a zip file in the app's files directory.
 */
package unnamed

import com.elvera.ioniq.firmwareupdate.DfuService
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import no.nordicsemi.android.dfu.DfuServiceInitiator
import java.io.File
import java.util.concurrent.TimeUnit

class FirmwareDownloader(
    val backend: UserApi,
    val sharedPrefs: DeviceApi,
    val rxBleClient: RxBleClient,
    val rxSchedulers: SchedulerProvider,
    val sprayerBleConnection: SprayerBleConnection
) {
    /**
     * Holds only the observer from the most recent download call, so cancel disposes just that
     * one.
     */
    var subscription: LambdaObserver<ScanResult>? = null

    val lazyHelper = lazy { CompositeDisposable() }

    fun download(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // RxJava's timeout raises an error if no result arrives within 10 seconds, or if 10
        // seconds pass between two results.
        val source = rxBleClient.scanBleDevices(
            ScanSettings.Builder().setScanMode(1).setCallbackType(1).setShouldCheckLocationServicesState(true).build(),
            ScanFilter.Builder().setDeviceName("DFU_IONIQ").build()
        )
            .timeout(10L, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.mainScheduler)
        // The first consumer receives each scan result and the second any error, such as the
        // timeout; the kinds 17 and 18 and the cases 4 and 5 pick the behaviour inside the
        // adapters.
        val observer = LambdaObserver<ScanResult>(
            ConsumerAdapter(CaseDispatcher(4, onError, this), 17),
            ConsumerAdapter(CaseDispatcher(5, onSuccess, this), 18),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        source.subscribe(observer)
        subscription = observer
    }

    /**
     * With no download started this does nothing; disposing an already disposed observer is
     * harmless in RxJava.
     */
    fun cancel() {
        val current = subscription
        if (current != null) {
            DisposableHelper.dispose(current)
        }
    }

    companion object {
        @JvmStatic
        fun startDfu(deviceAddress: String) {
            // The channel is created first so the DFU service has somewhere to post its progress
            // notifications.
            DfuServiceInitiator.createDfuNotificationChannel(AppContextProvider.appContext())
            // The zip named "ioniq_ota_dfu.zip" must already be in filesDir when this runs.
            DfuServiceInitiator(deviceAddress)
                .setDeviceName("IONIQ ONE")
                .setZip(File(AppContextProvider.appContext().filesDir, "ioniq_ota_dfu.zip").path)
                .setPacketsReceiptNotificationsEnabled(true)
                .start(AppContextProvider.appContext(), DfuService::class.java)
        }
    }
}
