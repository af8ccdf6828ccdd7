package unnamed

import android.os.ParcelUuid
import android.view.View
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class DebouncedClickListener2(
    val lastClickTime: Ref.LongRef,
    val owner: DeviceDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // ignore clicks that come within one second of the last handled one
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            owner.viewModel.bluetooth.scanning.onNext(true)
            val viewModel = owner.viewModel
            val bluetooth = viewModel.bluetooth
            val disposable = bluetooth.scanDisposable
            // Any running scan is disposed before a new one starts, so only one scan subscription
            // is held in scanDisposable.
            if (disposable != null) {
                DisposeHelper.dispose(disposable)
            }
            bluetooth.scanning.onNext(true)

            // forget the paired device, then scan for sprayers again
            val macAddress = viewModel.macAddress
            val prefs = bluetooth.sharedPrefs as PreferencesHolder
            // The stored set is copied before removal, and the copy is written back under
            // "paired_devices". A missing mac address leaves the set unchanged.
            val pairedDevices = HashSet(prefs.pairedDevices())
            pairedDevices.remove(macAddress)
            prefs.preferences.edit().putStringSet("paired_devices", pairedDevices).apply()

            val onResult = ViewModelCallback(viewModel, 0)
            val onError = ViewModelCallback(viewModel, 1)
            val settings = BleScanSettings(1, 0L, 1, 3, true)
            val serviceUuid = ParcelUuid.fromString("B2295D50-24A5-4032-B33E-112862199C52")
            val filters = arrayOf(BleScanFilter(null, null, serviceUuid, null, null, null, null, null, null, -1, null, null))
            val client = bluetooth.bleClient
            val scanStart = BleScanStart(client, settings, filters, 0)
            // The scan fails with a timeout after 6 seconds, and that error goes to onError.
            val scan = DeferredScan(scanStart, 4).timeout(6L, TimeUnit.SECONDS).observeOn(bluetooth.schedulers.mainScheduler)
            val resultHandler = ScanResultHandler(2, bluetooth, onResult)
            val resultConsumer = ConsumerAdapter(resultHandler, 13)
            val errorHandler = ErrorHandler(onError, 4)
            val errorConsumer = ConsumerAdapter(errorHandler, 14)
            val observer = CallbackObserver(resultConsumer, errorConsumer)
            scan.subscribe(observer)
            bluetooth.scanDisposable = observer

            owner.activity?.finish()
            // The timestamp is taken after the work is done, so the one-second window starts when
            // handling ends.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
