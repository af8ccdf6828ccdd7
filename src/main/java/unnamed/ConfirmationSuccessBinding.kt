/*
 * Holds the pairing success screen's views, found by id in bind; every alias field refers to the
 * same object as its constructor property. Construction casts twice, so it throws
 * ClassCastException if pairingSuccessImage's parent is not a ConstraintLayout or stepIndicator is
 * not a ComposeView.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_confirmation_success.xml.
 */
class ConfirmationSuccessBinding(
    @JvmField val pairingSuccessImage: ImageView,
    @JvmField val pairingSuccessToolbar: ToolbarBinding,
    @JvmField val skipTutorial: TextView,
    @JvmField val startTutorial: Button,
    @JvmField val stepIndicator: FrameLayout,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of pairingSuccessImage that
    // is the root of layout/fragment_confirmation_success.xml.
    private val rootView: ConstraintLayout = pairingSuccessImage.parent as ConstraintLayout
    @JvmField val imageViewRightCheck: ImageView = pairingSuccessImage
    @JvmField val layoutConnectionHeader: ToolbarBinding = pairingSuccessToolbar
    /** The step indicator is the screen's ComposeView. */
    @JvmField val composeView: ComposeView = stepIndicator as ComposeView
    /** Start the spray tutorial, or skip it for the app's screens. */
    @JvmField val layoutSprayInfoSession: Button = startTutorial
    @JvmField val layoutNavigation: TextView = skipTutorial

    /**
     * Returns the parent taken at construction; it is not read again, so moving the image to
     * another parent later does not change it.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * bind never uses view itself as the root; view only has to contain the five ids.
         */
        @JvmStatic
        fun bind(view: View): ConfirmationSuccessBinding = ConfirmationSuccessBinding(
                requiredView(view, R.id.pairingSuccessImage),
                ToolbarBinding.bind(requiredView(view, R.id.pairingSuccessToolbar)),
                requiredView(view, R.id.skipTutorial),
                requiredView(view, R.id.startTutorial),
                requiredView(view, R.id.stepIndicator)
        )
    }
}
