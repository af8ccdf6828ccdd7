/*
 * A confirm/cancel dialog fragment. Its title, message and button texts travel in the arguments
 * bundle, while the three actions come in through the constructor. The texts are read lazily and
 * bound to the views in onViewCreated. Each button runs its action and then dismisses, which also
 * triggers onDismiss.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment.STYLE_NORMAL
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

internal class GeneralChoiceDialog(
    private val onConfirm: () -> Unit = {},
    private val onNegativeAction: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
)  : androidx.fragment.app.DialogFragment() {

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
        ): GeneralChoiceDialog {
            // A null positive action becomes a no-op, so confirm still dismisses.
            val dialog = GeneralChoiceDialog(positiveAction ?: {}, negativeAction, onDismiss)
            val args = Bundle()
            // The texts are stored as arguments under these keys; null values are allowed.
            args.putString("title", title)
            args.putString("message", message)
            args.putString("positive_button_text", positiveButtonText)
            args.putString("negative_button_text", negativeButtonText)
            dialog.arguments = args
            return dialog
        }
    }

    private val binding by viewBinding(
        this,
        DialogBindingFunction.INSTANCE
    )
    // The texts are resolved on first use in onViewCreated, after newConfirmDialog has set the
    // arguments.
    private val titleText by lazy(DialogTextProvider(this, 0))
    private val subtitleText by lazy(DialogTextProvider(this, 1))
    private val confirmText by lazy(DialogTextProvider(this, 2))
    private val cancelText by lazy(DialogTextProvider(this, 3))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.RoundedDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
            R.layout.dialog_fragment_general_choice,
            container
    )

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including after confirm or cancel, so onConfirm is followed by
        // onDismiss.
        onDismiss.invoke()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        tvTitle.text = titleText
        // Whether tvSubtitle is shown depends on the subtitle text being non-empty.
        tvSubtitle.setVisibilityIf(subtitleText.isNotEmpty())
        tvSubtitle.text = subtitleText
        btnConfirm.text = confirmText
        btnCancel.text = cancelText

        // Registers this fragment as the dialog's dismiss listener, so the onDismiss override
        // above runs.
        dialog?.setOnDismissListener(this@GeneralChoiceDialog)
        // Each button has its own one-second guard. The action runs before dismiss.
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            // The time the view was clicked
            private var lastClickTime: Long = 0

            override fun onClick(view: View) {
                val now = System.currentTimeMillis() // current time in ms
                if (now > lastClickTime + 1000) {
                    onConfirm()
                    this@GeneralChoiceDialog.dismiss()
                    lastClickTime = System.currentTimeMillis() // update the last click time
                }
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            // The time the view was clicked
            private var lastClickTime: Long = 0

            override fun onClick(view: View) {
                val now = System.currentTimeMillis() // current time in ms
                if (now > lastClickTime + 1000) {
                    onNegativeAction()
                    this@GeneralChoiceDialog.dismiss()
                    lastClickTime = System.currentTimeMillis() // update the last click time
                }
            }
        })
    }

}
