package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

/**
 * Subclasses decide what happens when the video ends or is skipped.
 */
abstract class SprayTutorialVideoFragment : BaseFragment(0), Rs0 {
    val binding by viewBinding<TutorialVideoBinding>(SprayTutorialVideoBinder)
    private var player: gL0? = null
    val viewModel by viewModel<SprayTutorialVideoViewModel>()

    fun showPauseButton() {
        with(binding) {
            togglePlay.show()
            togglePlay.setImageResource(R.drawable.button_pause)
        }
    }

    open fun hideSkipVideo() {
        setupView()
        binding.skipVideo.hide()
    }

    abstract fun onVideoEnded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_spray_tutorial_video, container, false)
    }

    /**
     * Releases the player when the view goes; player stays non-null afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player?.g0()
    }

    /**
     * Other playback states are ignored.
     */
    override fun B(playbackState: Int) {
        // playback states: 3 = ready, 4 = ended
        when (playbackState) {
            3 -> {
                showPauseButton()
            }
            4 -> {
                // Also reached from the skip and back buttons, so it may run more than once.
                onVideoEnded()
            }
        }
    }

    override fun u(volume: Int, muted: Boolean) {
        showPauseButton()
        // Restores volume to half when volume or mute changes.
        player?.h0(0.5f)
        binding.soundToggle.setImageResource(R.drawable.ic_sound_on)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideSkipVideo()
        binding.skipVideo.onSafeClick() { onVideoEnded() }
        binding.togglePlay.onSafeClick {
            player?.let {
                it.c(true)
                showPauseButton()
            }
        }
        binding.soundToggle.onSafeClick {
            // Zero volume mutes without pausing playback.
            player?.h0(0f)
            binding.soundToggle.setImageResource(R.drawable.ic_sound_off)
        }
        with(binding) {
            playerView.onSafeClick {
                soundToggle.show()
                showPauseButton()
            }
        }
        binding.backButton.onSafeClick { onVideoEnded() }
        // No player is created while the fragment is detached from a context.
        context?.let {
            with (binding) {
                // Builds a URI for the raw resource bundled in this app's package.
                val videoUri = Uri.parse(
                    "android.resource://${it.packageName}/${R.raw.spray_tutorial_video}",
                )
                val mediaItem = Yd0.a(videoUri)

                // a builder may build only one player
                val builder = aI(it)
                // Checks the builder's flag is unset before setting it, so a second build fails.
                WT.h(!builder.r)
                builder.r = true
                val exoPlayer = gL0(builder)
                player = exoPlayer

                val mediaSource = WZ.v(mediaItem)
                exoPlayer.f0()
                exoPlayer.t.r0(mediaSource)
                exoPlayer.a()
                exoPlayer.c(true)
                // Registers this fragment as the listener that receives B and u callbacks.
                exoPlayer.o(this@SprayTutorialVideoFragment)

                playerView.player = exoPlayer
                playerView.b()
                // Back button visibility follows the player controls.
                playerView.setControllerVisibilityListener { visibility ->
                    backButton.visibility = visibility
                }
            }
        }
    }
}
