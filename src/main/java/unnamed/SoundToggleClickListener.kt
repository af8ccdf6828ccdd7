/*
 * Toggles the fragment player's volume between muted and 0.5 and swaps the button icon to match. A
 * click is handled only when more than 1000 ms have passed since the time stored in the shared
 * LongRef.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Click listener for sound toggle button with debouncing.
 */
class SoundToggleClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: SprayTutorialVideoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickTime.element + 1000) {
            fragment.player?.apply {
                val binding = fragment.binding
                if (volume == 0.0f) {
                    setVolume(0.5f)
                    binding.soundToggle.setImageResource(R.drawable.ic_sound_on)
                } else {
                    setVolume(0.0f)
                    binding.soundToggle.setImageResource(R.drawable.ic_sound_off)
                }
            }
            // The timestamp is refreshed even when the player is null.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
