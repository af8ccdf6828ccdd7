/*
 * Reacts to values observed by a SprayerDetailsFragment, and startIndex chooses one of three
 * responses. Kind 0 opens the firmware dialog for the given sprayer. Kind 1 builds a confirm
 * dialog for a bricked sprayer, whose confirm action reinstalls firmware through
 * FirmwareRetryAction and whose extra listener calls onBrickedSprayerFixFailed. Any other kind
 * shows a BatteryWarningFragment when the firmware update state asks for it.
 */
package unnamed

import com.elvera.ioniq.model.FirmwareUpdateDialogViewStateData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.ioniq.R

class FirmwareDialogHandler(@JvmField val activity: SprayerDetailsFragment, @JvmField val startIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (startIndex) {
            0 -> {
                val sprayer = p as BluetoothSprayer
                activity.showFirmwareDialog(sprayer)
            }
            1 -> {
                val sprayer = p as BluetoothSprayer
                val description = activity.getString(R.string.bricked_sprayer_description)
                val confirmText = activity.getString(R.string.reinstall_firmware_button_text)
                val cancelText = activity.getString(R.string.reinstall_firmware_cancel_button_text)
                val retryAction = FirmwareRetryAction(activity, sprayer, 1)
                val retryListener = { activity.viewModel.onBrickedSprayerFixFailed() }
                val callback = ActionCallback(21)
                val dialog = GeneralChoiceDialog.newConfirmDialog(
                    description, "", confirmText, cancelText, retryAction, callback, retryListener
                )
                // Stored on the fragment first; the transaction below adds that stored instance,
                // so the fragment keeps a handle to the dialog it shows.
                activity.brickedSprayerDialog = dialog
                dialog.setCancelable(true)
                // If the fragment is detached, activity is null and the dialog is built but never
                // shown.
                val hostActivity = activity.activity
                if (hostActivity != null) {
                    val fragmentManager = hostActivity.supportFragmentManager
                    if (fragmentManager != null) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.add(activity.brickedSprayerDialog!!, "bricked_sprayer_dialog")
                        // commitAllowingStateLoss lets the dialog be added even after the host has
                        // saved its state, at the risk of it being dropped on restore.
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
            else -> {
                val vs = p as FirmwareUpdateDialogViewStateData
                val status = vs.firmwareUpdateResponse
                // A response whose fileSize is 0.0 never shows the dialog.
                if (status.fileSize != 0.0f) {
                    val fm = activity.childFragmentManager
                    // Looking up the tag first stops a second copy from being stacked when the
                    // state is emitted again.
                    if (fm.findFragmentByTag("firmware_update_dialog") == null && vs.shouldShowFirwmareUpdateDialog) {
                        val dialog = BatteryWarningFragment()
                        dialog.show(fm, "firmware_update_dialog")
                    }
                }
            }
        }
        // Every kind returns Unit.
        return Unit
    }
}

/** The bricked-sprayer dialog's confirm button: kind 1 installs the firmware on [sprayer] with its progress dialog. */
fun FirmwareRetryAction(fragment: SprayerDetailsFragment, sprayer: BluetoothSprayer, kind: Int): () -> Unit = {
    fragment.showFirmwareDialog(sprayer)
}
