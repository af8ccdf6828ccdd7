package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// After five seconds, hides the pause button if the player is playing by then
internal fun SprayTutorialVideoFragment.delayedImageAction(): suspend CoroutineScope.() -> Unit = {
    delay(5000L)
    val videoPlayer = player
    if (videoPlayer != null && videoPlayer.isPlaying()) {
        // Runs only if a player exists and is playing after the delay; otherwise the button stays
        // visible.
        binding.togglePlay.hide()
    }
}
