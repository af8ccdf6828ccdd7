/*
 * A player-view listener that acts only on VISIBLE and answers it with hideController on the
 * binding's videoPlayer; other visibility values change nothing.
 */
package unnamed

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * The guided spraying's video shows no playback controls: when the player view would show them
 * (a tap on the video), they are hidden again, as the screen hides them when it sets up the video.
 */
class SpraySequenceStepController(
    val binding: FragmentSprayTutorialGuidedSprayingBinding,
    val kind: Int
) : StyledPlayerView.ControllerVisibilityListener {
    override fun onVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            binding.videoPlayer.hideController()
        }
    }
}
