package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_sprayer_scan.xml. The step indicator is a FrameLayout until the app
 * has Compose, whose ComposeView it stands for.
 */
class SprayerScanBinding(
    @JvmField val back: ImageView,
    @JvmField val close: ImageView,
    @JvmField val errorLayout: ErrorLayoutBinding,
    @JvmField val foundSprayer: FoundSprayerBinding,
    @JvmField val stepIndicator: FrameLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val turnOnSprayer: TurnOnSprayerBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of back that
    // is the root of layout/fragment_sprayer_scan.xml.
    private val rootView: ConstraintLayout = back.parent as ConstraintLayout
    @JvmField val info: ErrorLayoutBinding = errorLayout
    @JvmField val sprayerFound: FoundSprayerBinding = foundSprayer
    @JvmField val turnOn: TurnOnSprayerBinding = turnOnSprayer

    override fun getRoot(): ConstraintLayout = rootView
}
