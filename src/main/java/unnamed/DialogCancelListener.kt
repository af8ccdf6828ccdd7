/*
 * Forwards every cancel event to the wrapped Dialog, regardless of which DialogInterface fired it.
 */
package unnamed

import android.content.DialogInterface
import android.app.Dialog as CancelableDialog

/**
 * Dialog cancel listener
 */
class DialogCancelListener(val cancellableDialog: CancelableDialog)
    : DialogInterface.OnCancelListener {
  override fun onCancel(dialog: DialogInterface) {
    cancellableDialog.cancel()
  }
}
