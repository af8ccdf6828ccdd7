/*
 * Wraps the spray tutorial video screen: the player view, an overlay, the back, sound and play
 * toggles, and the skip text. bind casts the given view to the FrameLayout root and looks each
 * child up by id with requiredView.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ioniq.R

/**
 * View binding of layout/fragment_spray_tutorial_video.xml.
 */
class FragmentSprayTutorialVideoBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val playerView: StyledPlayerView,
    @JvmField val overlay: View,
    @JvmField val backButton: ImageView,
    @JvmField val soundToggle: ImageView,
    @JvmField val togglePlay: ImageView,
    @JvmField val skipVideo: TextView,
) : ViewBinding {
    /**
     * Returns the FrameLayout root that bind received.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * soundToggle, togglePlay and backButton are all ImageViews, so only this argument order,
         * matching the constructor's, keeps each id in its own field.
         */
        @JvmStatic
        fun bind(view: View): FragmentSprayTutorialVideoBinding = FragmentSprayTutorialVideoBinding(
                view as FrameLayout,
                requiredView(view, R.id.playerView),
                requiredView(view, R.id.overlay),
                requiredView(view, R.id.backButton),
                requiredView(view, R.id.soundToggle),
                requiredView(view, R.id.togglePlay),
                requiredView(view, R.id.skipVideo)
        )
    }
}
