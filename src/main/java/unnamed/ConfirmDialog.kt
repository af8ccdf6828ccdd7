package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A two-button confirmation dialog. The texts come from the arguments ("title", "message",
 * "positive_button_text", "negative_button_text"); each button closes the dialog and runs its
 * action (positiveAction may be null), and onDismiss runs whenever the dialog goes away.
 */
class ConfirmDialog(
    private val positiveAction: (() -> Unit)? = null,
    private val negativeAction: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        return AlertDialog.Builder(requireContext())
            .setTitle(args?.getString("title"))
            .setMessage(args?.getString("message"))
            .setPositiveButton(args?.getString("positive_button_text")) { _, _ -> positiveAction?.invoke() }
            .setNegativeButton(args?.getString("negative_button_text")) { _, _ -> negativeAction() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    companion object {
        @JvmStatic
        fun newConfirmDialog(
            title: String?,
            message: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            positiveAction: (() -> Unit)?,
            negativeAction: () -> Unit,
            onDismiss: () -> Unit
        ): ConfirmDialog {
            // Callbacks go to the constructor; the texts travel in the arguments bundle under
            // fixed keys. positiveAction may be null.
            val dialog = ConfirmDialog(positiveAction, negativeAction, onDismiss)
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("positive_button_text", positiveButtonText)
            args.putString("negative_button_text", negativeButtonText)
            dialog.arguments = args
            return dialog
        }
    }
}
