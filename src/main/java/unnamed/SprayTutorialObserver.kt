/*
 * Handles four observed streams for a cartridge fragment, and variant picks which one an instance
 * serves: sprayer connection state, spray progress, sprayer errors, or the tutorial result. Each
 * branch ignores null values and casts the value to the type its stream delivers. Connection state
 * sets the fragment's flags and the progress bar style, progress updates drive the bar and the
 * finish step, errors pause or resume the view model's countdown timer, and the result fills the
 * title.
 */
package unnamed

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.SprayerErrors
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R

/**
 * A value of a type other than the one the variant expects throws ClassCastException at the cast.
 */
class SprayTutorialObserver(
    @JvmField val fragment: CartridgeFragment,
    @JvmField val variant: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (variant) {
            0 -> if (value != null) {
                val state = value as SprayerState
                val fragment = this.fragment
                when (state) {
                    is ConnectedState -> {
                        val data: BluetoothSprayerData = state.sprayerData
                        fragment.isPlayerPrepared = data.errors.hasCartridgeError
                        val type = data.cartridge.cartridgeType
                        fragment.isSprayingStarted = type == CartridgeType.RESET ||
                                type == CartridgeType.TEST ||
                                type == CartridgeType.UNKNOWN

                        val cartridgeType = fragment.getString(data.cartridge.cartridgeType.nameRes)

                        val binding = fragment.binding
                        val progressBar = binding.progress.progressBar as ProgressBar
                        val subtitle: TextView = binding.header.subtitleText
                        // The match is a case-insensitive substring test on the localized name,
                        // and the first matching test wins: a name containing both "TAN" and
                        // "BODY" gets the body drawable. Names that match nothing get the sun
                        // drawable. Only the TAN branch sets a subtitle; the others clear it so an
                        // earlier TAN subtitle does not remain.
                        if (cartridgeType.contains("SUN SPF", true)) {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_sun_cartridge)
                            subtitle.text = ""
                        } else if (cartridgeType.contains("BODY", true)) {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_body_cartridge)
                            subtitle.text = ""
                        } else if (cartridgeType.contains("TAN", true)) {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_tan_cartridge)
                            subtitle.text = fragment.getString(R.string.spray_tutorial_success_subtitle)
                        } else if (cartridgeType.contains("MOISTURISE", true)) {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_moisturise_cartridge)
                            subtitle.text = ""
                        } else if (cartridgeType.contains("AFTER", true)) {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_after_sun_cartridge)
                            subtitle.text = ""
                        } else {
                            progressBar.progressDrawable =
                                ContextCompat.getDrawable(progressBar.context, R.drawable.progress_sun_cartridge)
                            subtitle.text = ""
                        }
                    }
                    is DisconnectedState -> {
                        // Other state types leave the fragment unchanged.
                        fragment.isPlayerPrepared = true
                    }
                }
            }
            1 -> if (value != null) {
                val state = value as SprayProgressState
                val fragment = this.fragment
                when (state) {
                    is SprayProgressUpdate -> {
                        // toInt drops any fraction, so a progress of 42.9 sets the bar to 42.
                        val progress = state.progress.toInt()
                        (fragment.binding.progress.progressBar as ProgressBar).progress = progress
                        fragment.showProgress(progress)
                    }
                    is SprayProgressComplete -> {
                        // Flips playWhenReady on the video player, pausing it if it was set to
                        // play and resuming it otherwise; a missing player is skipped.
                        val player = fragment.videoPlayer
                        if (player != null) {
                            if (player.playWhenReady) {
                                player.playWhenReady = false
                            } else {
                                player.playWhenReady = true
                            }
                        }
                        fragment.finishSpraying()
                        // The success sound plays only inside SprayTutorialActivity with sound
                        // enabled, and not when it is already playing, so a second completion does
                        // not restart it.
                        if (fragment.activity is SprayTutorialActivity) {
                            val activity = fragment.activity as SprayTutorialActivity
                            if (activity.isSoundEnabled) {
                                val sound: MediaPlayer = activity.successSound
                                if (!sound.isPlaying) {
                                    sound.start()
                                }
                            }
                        }
                    }
                }
            }
            2 -> if (value != null) {
                val errors = value as SprayerErrors
                val fragment = this.fragment
                // Spraying mode resumes a paused countdown and swaps the hint for the done button.
                // Any other high-voltage error pauses a running countdown; if it is already
                // paused, nothing changes.
                if (errors.hvError == HvError.SPRAYING_MODE_ACTIVATED) {
                    val timer = fragment.viewModel.timer
                    synchronized(timer) {
                        // Resume the countdown from the remaining time.
                        if (timer.isPaused) {
                            // A timer paused with 12000 ms left and a 1000 ms interval gets a new
                            // countdown of 12000 ms that ticks every 1000 ms.
                            val remaining = timer.remainingMillis
                            val countDown: CountDownTimer = PausableCountDown(timer, remaining, timer.intervalMillis)
                            timer.countDownTimer = countDown
                            countDown.start()
                            timer.isPaused = false
                        }
                    }
                    ViewUtils.hide(fragment.binding.progress.hintView)
                    ViewUtils.show(fragment.binding.progress.doneButton as Button)
                } else {
                    val timer = fragment.viewModel.timer
                    val paused = timer.isPaused
                    if (!paused) {
                        if (paused) {
                            throw IllegalStateException("CountDownTimerPausable is already in pause state, start counter before pausing it.")
                        }
                        // The countdown may be null if it was never started; then cancel is
                        // skipped, but the timer is still marked paused.
                        val countDown: CountDownTimer? = timer.countDownTimer as PausableCountDown?
                        countDown?.cancel()
                        timer.isPaused = true
                    }
                }
            }
            else -> if (value != null) {
                // Any variant number above 2 lands here. A ready result writes the profile name
                // into the title through the format string; other results are ignored.
                val result = value as TutorialResult
                val fragment = this.fragment
                when (result) {
                    is TutorialResultReady -> {
                        val title: TextView = fragment.binding.header.titleText
                        val format = fragment.getString(R.string.tutorial_success_title_format)
                        title.text = String.format(format, result.profile.name)
                    }
                }
            }
        }
    }
}
