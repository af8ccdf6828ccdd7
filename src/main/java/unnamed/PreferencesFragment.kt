package unnamed

import android.os.Bundle
import android.view.View
import com.ioniq.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The sprayer preferences: battery, liquid left, hardware version and MAC address of the sprayer, and
 * the firmware item, which opens the offered update (or the firmware information when there is none).
 */
class PreferencesFragment : BaseFragment(R.layout.fragment_preferences) {

    private val binding by viewBinding { PreferencesBinder(it) as PreferencesBindingHolder }

    private val viewModel: FirmwareUpdateController by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = viewModel.sprayerPreferences
        binding.prefsBatteryPercentage.text = getString(R.string.prefs_battery_percentage, data.batteryPercentage)
        binding.prefsLiquidLevel.text = getString(R.string.prefs_liquid_level, data.liquidAmount)
        binding.hardwareVersion.text = data.hardwareVersion
        binding.macAddress.text = data.macAddress
        binding.firmwareUpdate.setOnClickListeners {
            val update = viewModel.firmwareUpdateResponse
            viewModel.getEvents().setValue(
                if (update == null) PreferencesAction.OPEN_FIRMWARE
                else FirmwareUpdate(update, viewModel.progress, viewModel.sprayerPreferences)
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PreferencesFragment()
    }
}
