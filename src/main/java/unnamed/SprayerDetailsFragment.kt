/*
 * Shows a sprayer's cartridge level, tank and status, and drives reconnection and firmware updates
 * for it. onViewCreated wires the buttons and hands sprayerState to SprayerDetailsObserver; when
 * the host's view model holds a found update, it feeds that update to firmwareViewModel and starts
 * it. Each onResume runs the bricked-sprayer flow when the fixBrickedSprayer argument is set, and
 * otherwise calls showConnectionDialog; it then registers the state and dialog observers again.
 * The dialogPending flag and shownDialog stop a second reconnect from starting while one is
 * pending or its dialog is on screen. The DfuListener callbacks report the update's outcome to
 * analytics and the view model.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.App
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.polidea.rxandroidble2.RxBleDevice
import kotlin.jvm.internal.Ref
import com.ioniq.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SprayerDetailsFragment : BaseFragment(R.layout.fragment_sprayer_details), DfuListener {

    val binding by viewBinding(FragmentSprayerDetailsBinding::bind)

    private val mainViewModel: MainViewModel by activityViewModel()
    val viewModel: BluetoothSprayerViewModel by viewModel()
    /** The firmware update's view model: its update dialog (BatteryWarningFragment) and the preferences read it. */
    val firmwareViewModel: FirmwareUpdateViewModel by viewModel()
    /** The host's view model: the firmware update its check found, and the scan to go to. */
    val sharedViewModel: LocationViewModel by activityViewModel()
    fun getViewModel(): FirmwareUpdateViewModel = firmwareViewModel
    var brickedSprayerDialog: DialogFragment? = null

    /**
     * Read on first access, which happens in onResume before the arguments are cleared, so the
     * cached value outlives the clear and later resumes see it again.
     */
    private val fixBrickedSprayer by lazy { arguments?.getBoolean(ARG_FIX_BRICKED_SPRAYER) ?: false }
    /**
     * True from the start of a reconnect until dialogState delivers null; showConnectionDialog
     * does nothing while it is set.
     */
    private var dialogPending = false
    /**
     * The last value delivered by dialogState, used to avoid showing the same dialog twice and to
     * dismiss it.
     */
    private var shownDialog: DialogFragment? = null
    var progressDialog: FirmwareUpdateProgressDialog? = null
    /**
     * Set on a completed update and reset on failure and in onDestroyView.
     */
    var firmwareUpdated = false

    fun clearReadings() {
        val startSprayer = binding.startSprayer
        // A zero level with placeholder text is the look for a sprayer with no readings.
        startSprayer.levelProgress.progress = 0f
        startSprayer.remainingLiquid.text = "- - - -"
    }

    /**
     * Starts the update before showing the dialog; the dialog reports back through the
     * DfuListener methods on this fragment.
     */
    fun showFirmwareDialog(device: BluetoothSprayer) {
        viewModel.startFirmwareUpdate(device)
        val dialog = FirmwareUpdateProgressDialog()
        dialog.dfuListener = this
        progressDialog = dialog
        dialog.show(childFragmentManager, null)
    }

    fun applyInactiveStyle() {
        val startSprayer = binding.startSprayer
        startSprayer.cartridgeButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.grayscale75_solid_rounded_bg)
        val iconColor = ContextCompat.getColor(requireContext(), R.color.grayscale_medium_gray_1)
        startSprayer.liquidIcon.setColorFilter(iconColor)
    }

    /**
     * Resets the screen to its disconnected look: greyed preferences and cartridge, placeholder
     * texts, the start-spraying button in its primary style, and a tutorial card that ignores
     * taps. It ends by clearing the tank in the view model.
     */
    fun showNoCartridgeState() {
        applyPreferencesStyle()
        with(binding) {
            startSprayer.cartridgeButton.text = getString(R.string.sprayer_details_no_cartridge)
            clearReadings()
            statusText.setText(R.string.state_disconnected)
            tankInfo.productName.text = "- -"
            val productPreset = getString(R.string.sprayer_details_disconnected_text)
            tankInfo.presetName.text = productPreset
        }
        applyInactiveStyle()
        with(binding) {
            startSpraying.background = ContextCompat.getDrawable(requireContext(), R.drawable.primary_button_rounded_bg)
            val colorWhite = resources.getColor(R.color.brand_white, null)
            startSpraying.setTextColor(colorWhite)
            startSpraying.compoundDrawableTintList = resources.getColorStateList(R.color.brand_white, null)
        }
        binding.sprayTutorial.label.hide()
        binding.sprayTutorial.card.setOnClickListeners { }
        binding.warning.gone()
        viewModel.clearTank()
    }

    override fun onFirmwareUpdateFailed() {
        // The error dialog is launched in lifecycleScope, so it is dropped if the fragment's
        // lifecycle is destroyed first; the flag and the analytics event are set straight away.
        lifecycleScope.launch {
            showDialog(null, getString(R.string.dfu_error_message), getString(R.string.alert_positive))
        }
        firmwareUpdated = false
        get<AnalyticsLogger>().logEvent("firmware_install_failed")
    }

    fun applyPreferencesStyle() {
        with(binding) {
            preferences.removeDrawableInset()
            preferences.background = ResourcesCompat.getDrawable(resources, R.drawable.grayscale_50_rounded_bg, null)
            preferences.setTextColor(ContextCompat.getColor(requireContext(), R.color.grayscale_50))
            preferences.compoundDrawableTintList = ResourcesCompat.getColorStateList(resources, R.color.grayscale_50, null)
        }
    }

    override fun onFirmwareUpdateCompleted() {
        firmwareUpdated = true
        get<AnalyticsLogger>().logEvent("firmware_updated_successfully")
        // Success hides the progress bar and then calls viewModel.onFirmwareFixed, which onResume
        // also calls.
        hideProgressBar()
        viewModel.onFirmwareFixed()
    }

    fun applyMoisturiseStyle() {
        val startSprayer = binding.startSprayer
        startSprayer.levelProgress.progressBarColorEnd = ContextCompat.getColor(requireContext(), R.color.moisturise_end_gradient)
        startSprayer.levelProgress.progressBarColorStart = ContextCompat.getColor(requireContext(), R.color.moisturise_start_gradient)
        startSprayer.cartridgeButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.moisturise_rounded_bg)
        val iconColor = ContextCompat.getColor(requireContext(), R.color.moisturise_liquid_icon_color)
        startSprayer.liquidIcon.setColorFilter(iconColor)
    }

    private fun hideProgressBar() {
        with(binding) {
            progressBar.hide()
            // The bar slides down by 56 dp converted to pixels (112 px at a density of 2), and its
            // translation is reset to 0 when the animation ends so a later show starts in place.
            progressBar.animate()
                .translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, App.instance.resources.displayMetrics))
                .withEndAction { progressBar.translationY = 0f }
        }
    }

    fun showConnectionDialog() {
        // Each of three conditions makes this call a no-op: a dialog already on screen, a
        // reconnect already pending, or a sprayer already connected.
        if (shownDialog?.dialog?.isShowing == true) {
            return
        }
        if (dialogPending) {
            return
        }
        if (!mainViewModel.sprayerBleConnection.isConnected()) {
            // Set before reconnecting so the sprayerState observer, which calls back into this
            // method, cannot start a second attempt.
            dialogPending = true
            val onSuccessCallback = { device: BluetoothSprayer ->
                viewModel.onBrickedSprayerFixed(device)
            }
            val onFailedCallback = {
                viewModel.onBrickedSprayerFixFailed()
            }
            viewModel.reconnect(onSuccessCallback, onFailedCallback)
            // A sprayer found in its update mode (bricked) is offered the firmware again.
            viewModel.brickedSprayerFixer.download({}, { device -> FirmwareDialogHandler(this, 1)(BluetoothSprayer(device as RxBleDevice)) })
        }
    }

    override fun onFirmwareUpdateAborted() {
        // An aborted update ends with the sprayer connection closed and an analytics event logged.
        viewModel.sprayerBleConnection.disconnect()
        get<AnalyticsLogger>().logEvent("firmware_install_aborted")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 100 hides the progress bar; every result still
        // goes to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            hideProgressBar()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewModel.apply {
            // An update in progress keeps its scan and bricked-sprayer fixer running after the
            // view is destroyed; otherwise both are stopped.
            if (sprayerState.value !is FirmwareUpdateState) {
                sprayerScanner.scanDisposable?.dispose()
                brickedSprayerFixer.cancel()
            }
            // Posting null lets the dialogState observer dismiss the shown dialog and clear
            // dialogPending when it next receives a value.
            dialogState.postValue(null)
        }
        firmwareUpdated = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (fixBrickedSprayer) {
            val onSkipClick = {
                requireActivity().onBackPressed()
            }
            // In the bricked-sprayer flow, a found sprayer goes to FirmwareDialogHandler kind 0,
            // and a failed reconnect acts as a back press.
            viewModel.reconnect({ FirmwareDialogHandler(this, 0)(it) }, onSkipClick)
        } else {
            showConnectionDialog()
        }
        arguments?.clear()
        // Observers are removed before being added again, so repeated resumes leave exactly one
        // sprayerState observer and one dialogState observer; both follow the fragment's
        // lifecycle, not the view's.
        viewModel.sprayerState.removeObservers(this)
        viewModel.sprayerState.observe(this) { state ->
            if (state !is FirmwareUpdateState) showConnectionDialog()
        }
        viewModel.dialogState.removeObservers(this)
        // Null clears the pending flag and dismisses whatever was shown. A new dialog is shown
        // only if it differs from the last one and is not already added.
        viewModel.dialogState.observe(this) { dialog ->
            if (dialog == null) {
                dialogPending = false
                shownDialog?.dismissAllowingStateLoss()
            } else if (dialog !== shownDialog && !dialog.isAdded) {
                dialog.show(childFragmentManager, null)
            }
            shownDialog = dialog
        }
        // No sprayer info means the no-cartridge state; any info switches the cartridge to the
        // moisturise colours.
        viewModel.sprayerInfo.observe(viewLifecycleOwner, Observer { info ->
            if (info == null) showNoCartridgeState() else applyMoisturiseStyle()
        })
        viewModel.onFirmwareFixed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            startSprayer.card.clipToOutline = false
            setupToolbar(R.id.toolbar)
            mainViewModel.toolbarState.postValue(ToolbarState.MENU)
            toolbar.title.text = getString(R.string.general_screen_title)
        }
        with(binding) {
            // The tank's product and preset are chosen in the spray tutorial (its personal data step).
            sprayerCard.setOnClickListeners {
                startActivity(Intent(requireContext(), SprayTutorialActivity::class.java))
            }

            // Each listener gets its own Ref.LongRef, so a value one button keeps there is never
            // seen by another.
            preferences.setOnClickListener(PreferencesClickListener(Ref.LongRef(), this@SprayerDetailsFragment))

            forgetSprayer.setOnClickListener(DebouncedClickListener2(Ref.LongRef(), this@SprayerDetailsFragment))

            startSpraying.setOnClickListeners {
                showConnectionDialog()
            }

            sprayTutorial.card.setOnClickListener(SprayTutorialClickListener2(Ref.LongRef(), this@SprayerDetailsFragment))
        }
        viewModel.sprayerDataCollector = get()
        // Sprayer data, unavailability and firmware updates are drawn by SprayerDetailsObserver.
        viewModel.sprayerState.observe(viewLifecycleOwner, SprayerDetailsObserver(this, 0))
        // The update MainActivity's check found is offered here (badge, update dialog: CallbackDispatcher kind 23) and in the preferences.
        sharedViewModel.firmwareUpdate?.let {
            // Its battery warning takes the phone's level here and the sprayer's as start() reads it.
            firmwareViewModel.mobileBatteryLevel = BatteryLevel.getBatteryPercentage(requireContext())
            CallbackDispatcher(1, firmwareViewModel, FirmwareUpdateViewModel::class.java, "onUpdateResponse", "onUpdateResponse(Lcom/elvera/ioniq/model/firmwareupdate/FirmwareUpdateResponse;)V", 0, 23)(it)
            // The available flag is set before firmwareViewModel.start(), so the sprayer data
            // already reports an update when the start runs.
            viewModel.sprayerData.firmwareUpdateAvailable = true
            firmwareViewModel.start()
        }
        // Dialog requests from the firmware view model go to FirmwareDialogHandler kind 2, bound
        // to the view's lifecycle.
        firmwareViewModel.dialogState.observe(viewLifecycleOwner) { FirmwareDialogHandler(this, 2)(it) }
    }

    companion object {
        private const val ARG_FIX_BRICKED_SPRAYER = "fix_bricked_sprayer"

        /** MainActivity's sprayer tab; [fixBrickedSprayer] starts the bricked-sprayer flow on resume. */
        @JvmStatic
        fun newInstance(fixBrickedSprayer: Boolean): SprayerDetailsFragment = SprayerDetailsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FIX_BRICKED_SPRAYER, fixBrickedSprayer) }
        }
    }
}

/** Drops the padding between the button's text and its compound drawable. */
private fun TextView.removeDrawableInset() {
    compoundDrawablePadding = 0
}
