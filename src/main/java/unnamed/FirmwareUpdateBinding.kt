/*
 * Binds the firmware update screen: bind looks up the three included layouts, and the constructor
 * derives the root and the loading layout from them.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_firmware_update.xml.
 */
class FirmwareUpdateBinding(
    @JvmField val errorLayout: ErrorLayoutHolder,
    @JvmField val upToDateLayout: UpToDateLayoutBinding,
    @JvmField val updateAvailableLayout: UpdateAvailableLayoutBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of errorLayout that
    // is the root of layout/fragment_firmware_update.xml.
    private val rootView: FrameLayout = errorLayout.root.parent as FrameLayout
    /**
     * updateAvailable and noFirmware are the same bindings as the constructor arguments, not new
     * lookups.
     */
    @JvmField val updateAvailable: UpdateAvailableLayoutBinding = updateAvailableLayout
    @JvmField val noFirmware: UpToDateLayoutBinding = upToDateLayout
    /**
     * This lookup needs rootView to be set already; Kotlin runs property initializers in order, so
     * moving this line above rootView would use it before assignment.
     */
    @JvmField val loading: LayoutLoadingBinding = LayoutLoadingBinding.bind(requiredView(rootView, R.id.loading))

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FirmwareUpdateBinding = FirmwareUpdateBinding(
                ErrorLayoutHolder.bind(requiredView(view, R.id.errorLayout)),
                UpToDateLayoutBinding.bind(requiredView(view, R.id.upToDateLayout)),
                UpdateAvailableLayoutBinding.bind(requiredView(view, R.id.updateAvailableLayout))
        )
    }
}
