/*
 * Wraps the guided spraying screen's views. bind looks them up by id from the LinearLayout root,
 * binds the spraying and cartridge-almost-empty includes through their own bind functions, and
 * groups the result's views into the small holder classes Header, SprayResult and SprayContent.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ioniq.R

/**
 * View binding of layout/fragment_spray_tutorial_guided_spraying.xml. The guided spraying's
 * listeners and observers name some views in their own way: titleText is the screen's title,
 * progress the spraying progress, successLayout the spraying content the completion hides (with
 * the result's message and next button), sprayLayout the result it shows, header the result's
 * title and subtitle.
 */
class FragmentSprayTutorialGuidedSprayingBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val screenTitle: TextView,
    @JvmField val videoPlayer: StyledPlayerView,
    @JvmField val sprayingLayout: LayoutSprayingBinding,
    @JvmField val cartridgeAlmostEmptyLayout: LayoutCartridgeAlmostEmptyBinding,
    @JvmField val buttonConfirmSprayingStarted: Button,
    @JvmField val header: Header,
    @JvmField val successLayout: SprayResult,
    @JvmField val sprayLayout: SprayContent,
    @JvmField val overlayView: View,
) : ViewBinding {
    /**
     * Returns the LinearLayout root that bind received.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * Returns the same view as screenTitle. It is not header.titleText, which holds the view with
     * id titleText.
     */
    val titleText: TextView get() = screenTitle

    /**
     * Returns the whole included spraying binding, not a single view.
     */
    val progress: LayoutSprayingBinding get() = sprayingLayout

    /**
     * Holds the views with ids titleText and subtitleText.
     */
    class Header(@JvmField val titleText: TextView, @JvmField val subtitleText: TextView)

    /**
     * Built from the view with id sprayingContent, together with messageText and nextButton.
     */
    class SprayResult(@JvmField val contentLayout: ConstraintLayout, @JvmField val messageText: TextView, @JvmField val nextButton: Button)

    /**
     * Built from the view with id resultContent.
     */
    class SprayContent(@JvmField val contentLayout: ConstraintLayout)

    companion object {
        /**
         * Header, SprayResult and SprayContent are filled here from root-level lookups, so their
         * ids are searched in the whole layout. Swapping sprayingContent and resultContent would
         * swap what the completion hides and shows.
         */
        @JvmStatic
        fun bind(view: View): FragmentSprayTutorialGuidedSprayingBinding = FragmentSprayTutorialGuidedSprayingBinding(
                view as LinearLayout,
                requiredView(view, R.id.screenTitle),
                requiredView(view, R.id.videoPlayer),
                LayoutSprayingBinding.bind(requiredView(view, R.id.sprayingLayout)),
                LayoutCartridgeAlmostEmptyBinding.bind(requiredView(view, R.id.cartridgeAlmostEmptyLayout)),
                requiredView(view, R.id.buttonConfirmSprayingStarted),
                Header(requiredView(view, R.id.titleText), requiredView(view, R.id.subtitleText)),
                SprayResult(requiredView(view, R.id.sprayingContent), requiredView(view, R.id.messageText), requiredView(view, R.id.nextButton)),
                SprayContent(requiredView(view, R.id.resultContent)),
                requiredView(view, R.id.overlayView)
        )
    }
}
