/*
 * Fills the preferences screen from the activity-scoped FirmwareUpdateController once the view
 * exists. It picks the firmware item's click listener by whether an update response is present.
 * Each listener gets a fresh LongRef, so each debounces only its own clicks.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The sprayer preferences: battery, liquid left, hardware version and MAC address of the sprayer, and
 * the firmware item, which opens the offered update (or the firmware screen's up-to-date panel when there is none).
 */
class PreferencesFragment : BaseFragment(R.layout.fragment_preferences) {

    /**
     * The binder's result is cast to PreferencesBindingHolder, whose fields are the views filled
     * in onViewCreated.
     */
    private val binding by viewBinding { PreferencesBinder(it) as PreferencesBindingHolder }

    /**
     * activityViewModel returns the controller scoped to the host activity, so other fragments of
     * that activity get the same instance.
     */
    private val viewModel: FirmwareUpdateController by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = viewModel.sprayerPreferences
        // The numbers are formatted into the string resources' placeholders; for example, the
        // battery percentage fills prefs_battery_percentage.
        binding.prefsBatteryPercentage.text = getString(R.string.prefs_battery_percentage, data.batteryPercentage)
        binding.prefsLiquidLevel.text = getString(R.string.prefs_liquid_level, data.liquidAmount)
        binding.hardwareVersion.text = data.hardwareVersion
        binding.macAddress.text = data.macAddress
        // The response is read only once here. A response that arrives after the view is created
        // does not change which listener was set.
        val update = viewModel.firmwareUpdateResponse
        if (update != null) {
            binding.firmwareUpdate.setOnClickListener(FirmwareUpdateClickListener(Ref.LongRef(), this, update))
        } else {
            binding.firmwareUpdate.setOnClickListener(CooldownClickListener(Ref.LongRef(), this))
        }
    }

    /** The firmware update controller, which the update item's FirmwareUpdateClickListener submits to. */
    fun controller(): FirmwareUpdateController = viewModel

    companion object {
        @JvmStatic
        fun newInstance() = PreferencesFragment()
    }
}
