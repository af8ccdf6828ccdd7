/*
 * Holds the add-device screen's views. The root is taken from the back button rather than passed
 * in.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_add_device.xml.
 */
class AddDeviceBinding(
    @JvmField val back: ImageButton,
    @JvmField val sprayerImage: ImageView,
    @JvmField val startConnecting: Button,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of back that
    // is the root of layout/fragment_add_device.xml.
    private val rootView: ConstraintLayout = back.parent as ConstraintLayout

    /**
     * The root is fixed at construction, so the binding keeps that ConstraintLayout even if back
     * is later moved. back must be a direct child of it, or construction fails the cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
