/*
 * Shows a non-cancelable dialog whose circular bar follows a DFU firmware update and reports how
 * the update ends. The dialog registers itself as the library's progress listener on each resume.
 * Progress callbacks set the bar's value, and the start callback takes the bar out of
 * indeterminate mode. On abort, completion or error it dismisses itself, unregisters and calls the
 * matching method on dfuListener.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ioniq.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * Dialog shown while updating firmware.
 */
class FirmwareUpdateProgressDialog : DialogFragment(), DfuProgressListener {

    private val binding by viewBinding { FirmwareProgressBinder.INSTANCE(it) as DialogFirmwareUpdateProgressBinding }

    /**
     * Must be assigned before the update ends, because the abort, completion and error callbacks
     * read it, and reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var dfuListener: DfuListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.RoundedDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_firmware_update_progress, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With this set, back presses and outside touches do not close the dialog; the DFU end
        // callbacks dismiss it instead.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()

        activity?.also {
            // Registration happens on every resume; unregistering is done when the view goes, on
            // abort, completion or error.
            DfuServiceListenerHelper.registerProgressListener(it, this)
        }
    }

    override fun onDestroyView() {
        // Ties the listener's registration to the view's lifetime, since the progress callbacks
        // write to views reached through binding.
        activity?.also {
            DfuServiceListenerHelper.unregisterProgressListener(it, this)
        }

        super.onDestroyView()
    }

    override fun onProgressChanged(
        deviceAddress: String,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
        // percent is copied to the bar as a float, so 42 becomes 42.0f.
        binding.progressBar.progress = percent.toFloat()
    }

    override fun onDfuProcessStarted(deviceAddress: String) {
        with(binding.progressBar) {
            // From this point the bar shows real percentages instead of an indeterminate
            // animation.
            indeterminateMode = false
            progressDirection = CircularProgressBar.ProgressDirection.TO_RIGHT
        }
    }

    override fun onDfuAborted(deviceAddress: String) {
        // The order is dismiss, unregister, then notify, so the listener is called last, after
        // this dialog has stopped receiving progress.
        dialog?.dismiss()
        activity?.also {
            DfuServiceListenerHelper.unregisterProgressListener(it, this)
        }
        dfuListener.onFirmwareUpdateAborted()
    }

    override fun onDfuProcessStarting(deviceAddress: String) {

    }

    override fun onDfuCompleted(deviceAddress: String) {
        dialog?.dismiss()
        activity?.also {
            DfuServiceListenerHelper.unregisterProgressListener(it, this)
        }
        dfuListener.onFirmwareUpdateCompleted()
    }

    override fun onEnablingDfuMode(deviceAddress: String) {

    }

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
        dialog?.dismiss()
        activity?.also {
            DfuServiceListenerHelper.unregisterProgressListener(it, this)
        }
        dfuListener.onFirmwareUpdateFailed()
    }

    override fun onDeviceDisconnected(deviceAddress: String) {
    }

    override fun onDeviceConnecting(deviceAddress: String) {
    }

    override fun onDeviceDisconnecting(deviceAddress: String?) {
    }

    override fun onDeviceConnected(deviceAddress: String) {
    }

    override fun onFirmwareValidating(deviceAddress: String) {
    }
}
