/*
 * Holds the progress dialog's two views, looked up by id, and takes the root as the loading bar's
 * direct parent, so the bar must stay a direct child of the root ConstraintLayout.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * View binding of layout/dialog_firmware_update_progress.xml.
 */
class DialogFirmwareUpdateProgressBinding(
    @JvmField val loading: CircularProgressBar,
    @JvmField val separator: View,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of loading that
    // is the root of layout/dialog_firmware_update_progress.xml.
    private val rootView: ConstraintLayout = loading.parent as ConstraintLayout
    /**
     * A second name for the same bar object.
     */
    @JvmField val progressBar: CircularProgressBar = loading

    /**
     * Found at construction; a parent of another type makes building the binding throw
     * ClassCastException.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Arguments follow constructor order.
         */
        @JvmStatic
        fun bind(view: View): DialogFirmwareUpdateProgressBinding = DialogFirmwareUpdateProgressBinding(
                requiredView(view, R.id.loading),
                requiredView(view, R.id.separator)
        )
    }
}
