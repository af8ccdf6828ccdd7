/*
 * Plays the bundled tutorial video with ExoPlayer and leaves what follows to subclasses through
 * onVideoEnded. The fragment listens to its own player. onViewCreated wires the buttons and then
 * builds the player. onStop pauses playback and remembers whether it was meant to play, onStart
 * resumes it, and onDestroyView releases it. A ready player shows the pause button, while an ended
 * video or the back button calls onVideoEnded.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.common.collect.ImmutableList
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class SprayTutorialVideoFragment : BaseFragment(0), Player.Listener {
    val binding by viewBinding<TutorialVideoBinding>(SprayTutorialVideoBinder)
    var player: ExoPlayer? = null
    val viewModel by viewModel<SprayTutorialVideoViewModel>()
    /**
     * Set only in onStop, so a video the user had paused stays paused when the fragment starts
     * again.
     */
    private var resumeOnStart = false

    fun showPauseButton() {
        with(binding) {
            togglePlay.show()
            togglePlay.setImageResource(R.drawable.button_pause)
        }
        viewLifecycleOwner.lifecycleScope.launch(block = delayedImageAction())
    }

    /**
     * Subclasses may override this. It runs first in onViewCreated.
     */
    open fun hideSkipVideo() {
        enableBackNavigation()
        binding.skipVideo.hide()
    }

    abstract fun onVideoEnded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_spray_tutorial_video, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player lives with the view. The next onViewCreated builds a new one.
        player?.release()
    }

    override fun onStart() {
        super.onStart()
        if (resumeOnStart) {
            resumeOnStart = false
            player?.play()
        }
    }

    override fun onStop() {
        super.onStop()
        // A player that was playing gives true here. A paused or null player gives false.
        resumeOnStart = player?.playWhenReady == true
        player?.pause()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // playback states: 3 = ready, 4 = ended
        when (playbackState) {
            3 -> {
                showPauseButton()
            }
            4 -> {
                onVideoEnded()
            }
        }
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        showPauseButton()
        // Any device volume change sets the player to half volume and shows the sound-on icon.
        player?.volume = 0.5f
        binding.soundToggle.setImageResource(R.drawable.ic_sound_on)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideSkipVideo()
        // Each listener gets its own LongRef, so the buttons' click times are not shared.
        binding.skipVideo.setOnClickListener(DebouncedClickListener3(Ref.LongRef(), this))
        binding.togglePlay.setOnClickListener(PlayToggleClickListener(Ref.LongRef(), this))
        binding.soundToggle.setOnClickListener(SoundToggleClickListener(Ref.LongRef(), this))
        with(binding) {
            playerView.onSafeClick {
                soundToggle.show()
                showPauseButton()
            }
        }
        binding.backButton.onSafeClick { onVideoEnded() }
        initPlayer()
    }

    /** Builds the player for the bundled tutorial video and shows it in the player view. */
    fun initPlayer() {
        // Without a context no player is built, and the null-safe player calls elsewhere do
        // nothing.
        context?.let {
            with (binding) {
                val videoUri = Uri.parse(
                    "android.resource://${it.packageName}/${R.raw.spray_tutorial_video}",
                )
                val mediaItem = MediaItem.fromUri(videoUri)

                // a builder may build only one player
                val builder = ExoPlayer.Builder(it)
                val exoPlayer = builder.build()
                player = exoPlayer

                val mediaSource = ImmutableList.of(mediaItem)
                exoPlayer.setMediaItems(mediaSource)
                exoPlayer.prepare()
                // Playback starts once the player is ready. That reaches onPlaybackStateChanged
                // and shows the pause button.
                exoPlayer.playWhenReady = true
                exoPlayer.addListener(this@SprayTutorialVideoFragment)

                playerView.player = exoPlayer
                playerView.hideController()
                // The back button is shown and hidden together with the player controls.
                playerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
                    backButton.visibility = visibility
                })
            }
        }
    }
}
