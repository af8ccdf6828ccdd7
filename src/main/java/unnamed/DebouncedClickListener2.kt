package unnamed

import android.view.View
import java.util.HashSet
import kotlin.jvm.internal.Ref

class DebouncedClickListener2(
    val lastClickTime: Ref.LongRef,
    val owner: SprayerDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // ignore clicks that come within one second of the last handled one
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = owner.viewModel
            val bluetooth = viewModel.sprayerScanner
            val disposable = bluetooth.scanDisposable
            // Any running scan is disposed before a new one starts, so only one scan subscription
            // is held in scanDisposable.
            if (disposable != null) {
                disposable.dispose()
            }

            // forget the paired device, then scan for sprayers again
            val prefs = viewModel.sprayerBleConnection.sharedPrefs
            val macAddress = prefs.macAddress()
            // The stored set is copied before removal, and the copy is written back under
            // "paired_devices". A missing mac address leaves the set unchanged.
            val pairedDevices = HashSet(prefs.pairedDevices())
            pairedDevices.remove(macAddress)
            prefs.sharedPreferences.edit().putStringSet("paired_devices", pairedDevices).apply()

            // The scan for sprayers is MainActivity's scan screen, which this sprayer screen
            // leaves for.
            owner.sharedViewModel.events.post(OpenTutorialEvent(true))
            // The timestamp is taken after the work is done, so the one-second window starts when
            // handling ends.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
