/*
 * Holds the media chooser dialog's camera and gallery entries, its cancel button and two
 * separators. The root is the direct parent of buttonSeparator, so that separator must be a child
 * of the root LinearLayout.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_dialog_media_chooser.xml.
 */
class FragmentDialogMediaChooserBinding(
    @JvmField val buttonSeparator: View,
    @JvmField val buttonTopSeparator: View,
    @JvmField val chooserCamera: TextView,
    @JvmField val chooserGallery: TextView,
    @JvmField val dialogNegativeBtn: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of buttonSeparator that
    // is the root of layout/fragment_dialog_media_chooser.xml.
    private val rootView: LinearLayout = buttonSeparator.parent as LinearLayout
    /**
     * cameraView, galleryView and dismissView are second names for the constructor's views, not
     * new views.
     */
    @JvmField val cameraView: TextView = chooserCamera
    @JvmField val galleryView: TextView = chooserGallery
    @JvmField val dismissView: Button = dialogNegativeBtn

    override fun getRoot(): LinearLayout = rootView
}
