/*
 * Variant that swaps skip for a back button and goes back when the video ends.
 */
package unnamed

class SprayTutorialVideoFragment2 : SprayTutorialVideoFragment() {

    override fun hideSkipVideo() {
        super.hideSkipVideo()
        ViewUtils.setGone(binding.skipVideo)
        ViewUtils.setVisible(binding.backButton)
    }

    override fun onVideoEnded() {
        handleBackPress()
    }
}
