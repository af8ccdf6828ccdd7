package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_spray_tutorial_guided_spraying.xml. The video player is a FrameLayout
 * until the app has the video player library.
 */
class FragmentSprayTutorialGuidedSprayingBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val screenTitle: TextView,
    @JvmField val videoPlayer: FrameLayout,
    @JvmField val sprayingLayout: LayoutSprayingBinding,
    @JvmField val cartridgeAlmostEmptyLayout: LayoutCartridgeAlmostEmptyBinding,
    @JvmField val buttonConfirmSprayingStarted: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentSprayTutorialGuidedSprayingBinding = FragmentSprayTutorialGuidedSprayingBinding(
                view as LinearLayout,
                requiredView(view, R.id.screenTitle),
                requiredView(view, R.id.videoPlayer),
                LayoutSprayingBinding.bind(requiredView(view, R.id.sprayingLayout)),
                LayoutCartridgeAlmostEmptyBinding.bind(requiredView(view, R.id.cartridgeAlmostEmptyLayout)),
                requiredView(view, R.id.buttonConfirmSprayingStarted)
        )
    }
}
