/*
 * Opens the preferences screen for result from the sprayer details, ignoring taps less than a
 * second after the last accepted one. It marks the view model as connected and packs the sprayer
 * state, firmware update data and progress into the intent. The tap time is stored only when the
 * screen is launched.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity

// Click listener (ignoring clicks within one second of the previous one) that gathers the
// sprayer's state into an `Intent` and starts `PreferencesActivity` for result.
class PreferencesClickListener(
    val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    val preferencesFragment: SprayerDetailsFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            val f = preferencesFragment
            f.getViewModel().wasConnected = true
            val intent = Intent(f.requireContext(), PreferencesActivity::class.java).apply {
                // The liquid level is rounded up (42.1 becomes 43, 42.0 stays 42), and the boolean
                // is true only when the battery warning is None.
                putExtra(
                    "prefs sprayer data",
                    PreferencesSprayerData(
                        f.viewModel.sprayerData.battery.percentage.toInt(),
                        Math.ceil(f.viewModel.sprayerData.cartridge.liquidLevel.toDouble()).toInt(),
                        f.getViewModel().sprayerAddress,
                        (f.getViewModel().sharedPrefs as PreferencesHolder).macAddress(),
                        f.getViewModel().sprayerData.batteryLowWarning == BatteryLowWarning.None,
                        f.getViewModel().sprayerData.batteryLowWarning
                    )
                )
                val updateResponse: FirmwareUpdateResponse? = f.getViewModel().updateResponse
                // The update response may be null; the extra is put either way.
                putExtra("prefs update data", updateResponse)
                putExtra("prefs current version", f.getViewModel().progress)
            }
            f.startActivityForResult(intent, 100)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
