package unnamed

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.elvera.ioniq.App
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.ioniq.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment showing the available firmware update and starting it.
 */
class FirmwareUpdateFragment : BaseFragment(R.layout.fragment_firmware_update) {
    companion object

    private val binding by viewBinding(FirmwareUpdateBinding::bind)
    /** The sprayer preferences' (PreferencesActivity's) controller, which holds the sprayer's battery warning. */
    private val viewModel: FirmwareUpdateController by activityViewModel()
    private val firmwareResponse: FirmwareUpdateResponse? by lazy { arguments?.getSerializable("update_info") as FirmwareUpdateResponse? }
    /**
     * Read once and parsed as a Float, so later displays show the same version even if the app's
     * value changes.
     */
    private val currentVersion: Float by lazy { arguments?.getFloat("current_version") ?: 0f }
    /**
     * Lazy, so the reason is popped only if something reads it; unread, it stays in the view
     * model.
     */
    private val lastEntryReason by lazy { viewModel.popLastEntryReason() }

    /** Whether back leaves the screen; it doesn't while a low battery holds the update back and nothing charges the sprayer. */
    var isBackHandled = true
        set(value) {
            field = value
            backHold.isEnabled = !value
        }
    /** Takes back while [isBackHandled] is false. */
    private val backHold = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = Unit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logEvent(App.instance.firebaseAnalytics, "firmware_update_screen_opened")

        val response = firmwareResponse
        // With no firmware data, only the no-update panel is shown and the loading view is hidden.
        if (response == null) {
            val owner = currentVersion.toString()
            binding.noFirmware.apply {
                root.visible()
                binding.loading.loadingView.gone()
                versionText.text = getString(R.string.firmware_version, owner)
            }
        } else {
            val echo = currentVersion.toString()
            with(binding.updateAvailable) {
                if (response.criticalUpdate) {
                    title.text = getString(R.string.prefs_critical_update_available_title)
                    // Flag 0 is the legacy HTML mode, so markup in the description string is
                    // rendered.
                    description.text = Html.fromHtml(
                        getString(
                            R.string.prefs_critical_update_available_description,
                            response.firmwareVersion.toString(),
                        ),
                        0,
                    )
                } else {
                    title.text = getString(R.string.prefs_update_available_title)
                    description.text = Html.fromHtml(
                        getString(
                            R.string.prefs_update_available_description,
                            response.firmwareVersion.toString(),
                        ),
                        0,
                    )
                }
                container.visible()
                binding.loading.loadingView.gone()
                releaseNotes.text = response.releaseNotes
                currentVersion.text = getString(R.string.firmware_version, echo)
                // The update button's state: pressed only when neither battery is low or the sprayer charges.
                viewModel.firmwareState.value = Triple(response, updateButton.text.toString(),
                    viewModel.sprayerPreferences.enableUpdate || viewModel.isVehicleCharging)
                // Read more opens the full release notes (PreferencesActivity), whose Update is held back as this one.
                readMore.setOnClickListeners {
                    viewModel.getEvents().postValue(FullReleaseNotes(response, viewModel.sprayerPreferences.copy(enableUpdate = updateButton.isEnabled)))
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backHold)

        with(binding.updateAvailable) {
            viewModel.firmwareLiveData().observe(viewLifecycleOwner) { result ->
                updateButton.text = result.second
                // Do not allow back if low battery and update button is disabled.
                isBackHandled = !(!result.third && !viewModel.isVehicleCharging)
            }
        }

        with(binding.updateAvailable) {
            laterButton.setOnClickListeners {
                // Both buttons log the compatibility warning entry reason, whatever reason brought
                // the user here.
                Analytics.FirmwareUpdate.logEntryReasonDecision(
                    requireContext(),
                    FirmwareEntryReason.COMPATIBILITY_WARNING_VIEWED,
                    FirmwareEntryReasonDecision.SNOOZE,
                )
                // Leaves through the activity's back dispatcher, so the same back handling
                // applies.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            updateButton.setOnClickListeners {
                Analytics.FirmwareUpdate.logEntryReasonDecision(
                    requireContext(),
                    FirmwareEntryReason.COMPATIBILITY_WARNING_VIEWED,
                    FirmwareEntryReasonDecision.PROCEED,
                )
                // The installation starts (DfuService); its progress dialog follows.
                viewModel.startFirmwareUpdate()
                navigate(FirmwareUpdateFragmentDirections.actionFirmwareUpdateFragmentToFirmwareUpdateProgressFragment())
            }
        }

        // The low battery warning of the update the preferences opened (FirmwareUpdate).
        viewModel.getEvents().observe(viewLifecycleOwner) { CaseDispatcher(7, binding.updateAvailable, this)(it) }

        val button = binding.updateAvailable.updateButton
        // A second observer on the same live data keeps the enabled state separate from the label
        // and back handling above.
        viewModel.firmwareLiveData().observe(viewLifecycleOwner) { result ->
            button.isEnabled = result.third
        }
    }
}
