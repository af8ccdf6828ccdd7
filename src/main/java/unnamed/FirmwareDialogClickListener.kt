/*
 * Throttles clicks to one per second, then dismisses the battery warning dialog and clears the
 * firmware dialog flag in its view model's state.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class FirmwareDialogClickListener(val lastClickTime: Ref.LongRef, val dialog: BatteryWarningFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks within 1000 ms of the last accepted one do nothing; the LongRef holds that time.
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            dialog.dismissDialog(false, false)
            val dialogState = dialog.viewModel.dialogState
            dialogState.setValue(dialogState.getValue()?.copy(shouldShowFirwmareUpdateDialog = false))
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
