/*
 * Toggles the given fragment's video player between playing and paused, showing a play icon when
 * pausing and letting the fragment show the pause button when resuming.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

class PlayToggleClickListener(
    val startTime: Ref.LongRef,
    val fragment: SprayTutorialVideoFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks within one second of the previous handled click are ignored
        if (System.currentTimeMillis() > startTime.element + 1000L) {
            fragment.player?.apply {
                if (isPlaying()) {
                    setPlayWhenReady(false)
                    fragment.binding.togglePlay.apply {
                        show()
                        setImageResource(R.drawable.button_play)
                    }
                } else {
                    setPlayWhenReady(true)
                    fragment.showPauseButton()
                }
            }

            // Updated for every accepted click, even when the player is null; for example, after a
            // click accepted at 5000 ms, the next click counts only after 6000 ms.
            startTime.element = System.currentTimeMillis()
        }
    }
}
