/*
 * Binds the scan screen from child bindings and views that are passed in rather than inflated. The
 * root comes from the back icon's parent. The remaining fields are second names for the same
 * objects, plus two buttons looked up by id.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_sprayer_scan.xml. The scan screen names the found sprayer its
 * scanLayout, the error its locationLayout and the step indicator its composeView.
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
    /**
     * Each alias holds the same object as its source parameter, so a change made through either
     * name is seen through both.
     */
    @JvmField val info: ErrorLayoutBinding = errorLayout
    @JvmField val sprayerFound: FoundSprayerBinding = foundSprayer
    @JvmField val turnOn: TurnOnSprayerBinding = turnOnSprayer
    @JvmField val turnOnSprayerLayout: TurnOnSprayerBinding = turnOnSprayer
    @JvmField val scanLayout: FoundSprayerBinding = foundSprayer
    @JvmField val locationLayout: ErrorLayoutBinding = errorLayout
    /**
     * The cast throws ClassCastException unless the step indicator in the layout is a ComposeView.
     */
    @JvmField val composeView: ComposeView = stepIndicator as ComposeView
    /**
     * rootView is declared above these lookups, and property initializers run in declaration
     * order, so it is already set when they run.
     */
    @JvmField val actionBtn: Button = requiredView(rootView, R.id.actionBtn)
    @JvmField val howToBtn: Button = requiredView(rootView, R.id.howToBtn)

    override fun getRoot(): ConstraintLayout = rootView
}
