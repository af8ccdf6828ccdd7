/*
 * A dialog offering gallery or camera. Each choice runs its ActionRunner with the dialog itself,
 * and cancelling the dialog reports to dismissAction.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvera.ioniq.databinding.FragmentDialogMediaChooserBinding
import com.ioniq.R
import android.content.DialogInterface

class MediaChooserDialog(
    val galleryAction: ActionRunner,
    val cameraAction: ActionRunner,
    val dismissAction: ActionCallback
) : DialogFragment() {
    private val binding: FragmentDialogMediaChooserBinding by viewBinding { MediaChooserBinder.`$bindingFactory`.invoke(it) }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on cancel, such as back or a touch outside; the close button's dismiss() does
        // not reach here.
        dismissAction.onDismiss(this, EditProfileFragment.factory)
    }

    companion object {
        val spacing = DimensionSpec(16)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_dialog_media_chooser,
            container,
            false
        ).also {
            // A transparent window background lets the layout's own shape show instead of the
            // default frame.
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            galleryView.onDebouncedClick { galleryAction.perform(this@MediaChooserDialog) }
            cameraView.onDebouncedClick { cameraAction.perform(this@MediaChooserDialog) }
            // Closes without calling dismissAction, because dismiss() does not trigger onCancel.
            dismissView.onDebouncedClick { dismiss() }
        }
    }
}
