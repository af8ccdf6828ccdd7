package unnamed

class SprayTutorialVideoFragment2 : SprayTutorialVideoFragment() {

    private val binding: ClickTarget by ChoreographerProvider.viewBinding(this, SprayTutorialBinder.instance)

    /**
     * Swaps the skip control for the back button, so the user can still leave once skipping is
     * hidden.
     */
    override fun hideSkipVideo() {
        super.hideSkipVideo()
        ViewUtils.hide(binding.skipVideo)
        ViewUtils.show(binding.backButton)
    }

    /**
     * Closes the screen when playback finishes instead of keeping the player.
     */
    override fun onVideoEnded() {
        close()
    }

    companion object {
        val shared = SharedCompanion(20)
    }
}
