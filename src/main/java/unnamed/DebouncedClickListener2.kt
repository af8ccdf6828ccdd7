/*
 * Restarts the sprayer scan from the details screen at most once per second. It disposes any
 * running scan, removes the stored MAC address from the saved paired-devices set and subscribes to
 * a new BLE scan filtered by one service UUID. Each result goes to onBrickedSprayerFixed, and an
 * error or timeout goes to onBrickedSprayerFixFailed. The subscription is kept in scanDisposable
 * so the next click can cancel it, and an OpenTutorialEvent is posted last.
 */
package unnamed

import android.os.ParcelUuid
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * lastClickTime is a Ref, so every click reads and updates the same stored time.
 */
class DebouncedClickListener2(
    val lastClickTime: Ref.LongRef,
    val owner: SprayerDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // ignore clicks that come within one second of the last handled one
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            owner.viewModel.sprayerScanner.scanning.onNext(true)
            val viewModel = owner.viewModel
            val bluetooth = viewModel.sprayerScanner
            val disposable = bluetooth.scanDisposable
            // Disposing the previous subscription leaves only one scan running; on the first click
            // scanDisposable is null and nothing is disposed.
            if (disposable != null) {
                disposable.dispose()
            }
            bluetooth.scanning.onNext(true)

            // forget the paired device, then scan for sprayers again
            val prefs = viewModel.sprayerBleConnection.sharedPrefs
            val macAddress = prefs.macAddress()
            // The removal works on a copy, which is then written back under paired_devices; if the
            // MAC address is not in the set, the set is rewritten unchanged.
            val pairedDevices = HashSet(prefs.pairedDevices())
            pairedDevices.remove(macAddress)
            prefs.sharedPreferences.edit().putStringSet("paired_devices", pairedDevices).apply()

            // The details screen's own scan callbacks, as its reconnect takes them: found, not found.
            val onResult = { sprayer: BluetoothSprayer -> viewModel.onBrickedSprayerFixed(sprayer) }
            val onError = { _: Throwable -> viewModel.onBrickedSprayerFixFailed() }
            val settings = ScanSettings.Builder().setScanMode(1).setCallbackType(1).setShouldCheckLocationServicesState(true).build()
            val serviceUuid = ParcelUuid.fromString("B2295D50-24A5-4032-B33E-112862199C52")
            val filters = arrayOf(ScanFilter.Builder().setServiceUuid(serviceUuid).build())
            val client = bluetooth.rxBleClient
            // timeout raises an error if no result arrives within six seconds of subscribing or of
            // the previous result, and both results and errors are delivered on the main
            // scheduler.
            val scan = client.scanBleDevices(settings, *filters).timeout(6L, TimeUnit.SECONDS).observeOn(bluetooth.schedulers.mainScheduler)
            // Each result is wrapped with the current time, so one scan can report several
            // sprayers.
            val resultHandler = { result: ScanResult -> onResult(BluetoothSprayer(result.bleDevice, System.currentTimeMillis())) }
            val resultConsumer = ConsumerAdapter(resultHandler, 13)
            val errorConsumer = ConsumerAdapter(onError, 14)
            val observer = LambdaObserver<ScanResult>(resultConsumer, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            scan.subscribe(observer)
            bluetooth.scanDisposable = observer

            // The screen's host is not finished here: the details screen is one of MainActivity's,
            // so MainActivity's scan screen shows the scan.
            owner.sharedViewModel.events.post(OpenTutorialEvent(true))
            // The time is taken after the work, so the one-second window counts from the end of
            // the handled click.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
