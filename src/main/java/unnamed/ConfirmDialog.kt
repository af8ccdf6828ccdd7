package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ioniq.R

/**
 * A two-button choice dialog (layout/dialog_fragment_general_choice.xml). The texts come from the
 * arguments ("title", "message", "positive_button_text", "negative_button_text"); each button
 * closes the dialog and runs its action, and onDismiss runs whenever the dialog goes away.
 */
class ConfirmDialog(
    private val positiveAction: (() -> Unit)? = null,
    private val negativeAction: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_general_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogFragmentGeneralBinding.bind(view)
        val args = arguments
        binding.tvTitle.text = args?.getString("title")
        binding.tvSubtitle.text = args?.getString("message")
        binding.btnConfirm.text = args?.getString("positive_button_text")
        binding.btnCancel.text = args?.getString("negative_button_text")
        binding.btnConfirm.setOnClickListener {
            dismiss()
            positiveAction?.invoke()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
            negativeAction()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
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
