package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_confirmation_success.xml. The step indicator is a FrameLayout
 * until the app has Compose, whose ComposeView it stands for.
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

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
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
