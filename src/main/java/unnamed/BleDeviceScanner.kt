/*
 * Wraps RxAndroidBle scanning for a single service UUID. Each call to scan replaces the earlier
 * subscription, filters advertisements by that service and delivers every match on the main
 * scheduler, stamped with the time it arrived. Only the latest scan is held in scanDisposable.
 */
package unnamed

import android.os.ParcelUuid
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Scans for sprayers, the devices advertising the IONIQ service B2295D50-…; each one found is
 * handed on as a BluetoothSprayer. A scan that finds none fails with a timeout after 6 seconds.
 */
class BleDeviceScanner(
    val rxBleClient: RxBleClient,
    val schedulers: SchedulerProvider
) {

    var scanDisposable: Disposable? = null

    /** Set when a scan for sprayers starts again (the sprayer screen's forget). */
    val scanning: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun scan(onResult: (BluetoothSprayer) -> Unit, onError: (Throwable) -> Unit) {
        // Disposing first means two scans never run at once; the earlier scan's callbacks stop as
        // soon as a new one starts.
        scanDisposable?.dispose()
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        val filter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("B2295D50-24A5-4032-B33E-112862199C52"))
            .build()
        scanDisposable = rxBleClient.scanBleDevices(settings, filter)
            .timeout(6L, TimeUnit.SECONDS)
            .observeOn(schedulers.mainScheduler)
            .subscribe({ onResult(BluetoothSprayer(it.bleDevice, System.currentTimeMillis())) }, { onError(it) })
    }
}
