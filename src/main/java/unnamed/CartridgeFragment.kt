package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 *
 * Fragment representing screen where user can spray his skin and see the tutorial for that.
 *
 */
class CartridgeFragment : BaseFragment(0), Player.Listener {

    companion object

    val binding by viewBinding(FragmentSprayTutorialGuidedSprayingBinding::bind)

    val viewModel: PersonalDataViewModel by activityViewModel()

    var player: ExoPlayer? = null
    var isSprayingStarted = false
    var isPlayerPrepared: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_spray_tutorial_guided_spraying, container, false)
    }

    override fun onResume() {
        super.onResume()

        with(viewModel) {

            openConnection()
            setupBleLiseners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()

        bindViewActions()

        // The keep-screen-on flag is set on the activity window, so it must be cleared in
        // onDestroyView or it would outlive this screen.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupViews()

        with(viewModel) {
            // These subscriptions run once per view. The observers take kind
            // numbers 0 to 3, one per stream.
            connectionEvents.subscribe(this::handleError, GuidedSprayingCallback(this, 0))
            events.observe(viewLifecycleOwner, SprayTutorialObserver(this@CartridgeFragment, 0))
            sprayProgress.observe(viewLifecycleOwner, SprayTutorialObserver(this@CartridgeFragment, 1))
            sprayerErrors.observe(viewLifecycleOwner, SprayTutorialObserver(this@CartridgeFragment, 2))
            tutorialResult.observe(viewLifecycleOwner, SprayTutorialObserver(this@CartridgeFragment, 3))
        }
    }

    /**
     * Releases resources and clears the keep-screen-on flag.
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()

        releasePlayer()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Configure listeners to the UI elements.
     *
     */
    private fun bindViewActions() {
        with(binding) {
            // Each listener gets its own LongRef, so no two buttons share a last-click time.
            sprayingLayout.completeButton.setOnClickListener(
                SprayCompleteClick(Ref.LongRef(), this@CartridgeFragment)
            )

            cartridgeAlmostEmptyLayout.apply {

                updateCartridge.setOnClickListener(
                    CartridgeClickListener(Ref.LongRef(), this@CartridgeFragment)
                )

                tvWriteUs.setOnClickListener(
                    WriteUsClickListener(Ref.LongRef(), this@CartridgeFragment)
                )
            }

            buttonConfirmSprayingStarted.setOnClickListener(
                DebouncedClickListener5(Ref.LongRef(), this@CartridgeFragment)
            )

            cartridgeAlmostEmptyLayout.tvHelp.setOnClickListener(
                HelpClickListener(Ref.LongRef(), this@CartridgeFragment)
            )

            // The result's next button goes on to the next body part, or closes when all are done.
            successLayout.nextButton.setOnClickListener(
                CartridgeClickListener(Ref.LongRef(), this@CartridgeFragment)
            )
        }
    }

    /**
     * Performs cleanup before destruction.
     *
     */
    fun releasePlayer() {
        player?.release()
        // Clears the routes value and zeroes the timer, so no countdown keeps running once the
        // player is released.
        viewModel.sprayProgress.value = null
        with(viewModel.timer) {
            countDownTimer?.cancel()
            remainingTime = 0L
        }
    }

    /**
     * Setup UI elements of the fragment.
     *
     */
    fun setupViews() {

        with(binding) {
            with(sprayingLayout) {
                statusText.setVisible()
                completeButton.setInvisible()
            }

            buttonConfirmSprayingStarted.setVisible()
            cartridgeAlmostEmptyLayout.container.setGone()
            sprayingLayout.container.setVisible()

            this@CartridgeFragment.context?.let { context ->

                val videoUri = Uri.parse(
                    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/${
                        if (viewModel.spraySession.cartridge.cartridgeType != CartridgeType.IQ_TAN_2 && viewModel.spraySession.cartridge
                                .cartridgeType != CartridgeType.IQ_TAN_3
                        ) {
                            viewModel.spraySequenceItem.bodyPart.bodySunVideoUri
                        } else {
                            viewModel.spraySequenceItem.bodyPart.tanVideoUri
                        }
                    }"
                )

                val mediaItem = MediaItem.fromUri(videoUri)
                // A new player is built on each setupViews call and listens to this fragment; it
                // starts as soon as it is prepared and plays at half volume.
                player = ExoPlayer.Builder(context).build().apply {
                    setMediaItem(mediaItem)
                    prepare()
                    playWhenReady = true
                    addListener(this@CartridgeFragment)
                    // Repeat the whole playlist.
                    repeatMode = 2
                    volume = 0.5F
                }

                videoPlayer.apply {
                    player = this@CartridgeFragment.player
                    hideController()
                    setControllerVisibilityListener(SpraySequenceStepController(binding, 0))
                }
            }

            // The bar maximum and the first reminder use the same spraying time, so with 30 the
            // bar runs to 30 and the text shows 30; toInt drops any fraction.
            sprayingLayout.progressBar.max = viewModel.spraySequenceItem.sprayingTime.toInt()
            // Posting to the main looper runs the task after setupViews has returned.
            Handler(Looper.getMainLooper()).post(BindingTask(binding, 7))

            cartridgeAlmostEmptyLayout.tvWriteUs.underlineText()

            showRemainingTime(viewModel.spraySequenceItem.sprayingTime.toInt())

            // Titles are chosen by enum ordinal, so reordering the body part enum changes which
            // title is shown: 0 uses the arm title, 4 the leg title, 1 and 5 the bare part title,
            // and all others the formatted toolbar string.
            when (viewModel.spraySequenceItem.bodyPart.ordinal) {
                0 -> {
                    screenTitle.text = getString(R.string.tutorial_sprayer_arm_title)
                }

                4 -> {
                    screenTitle.text = getString(R.string.tutorial_sprayer_leg_title)
                }

                1, 5 -> {
                    screenTitle.text = getString(viewModel.spraySequenceItem.bodyPart.bodyPartTitle)
                }

                else -> {
                    screenTitle.text =
                        String.format(
                            getString(R.string.spray_tutorial_guided_spray_body_part_spraying_toolbar),
                            getString(viewModel.spraySequenceItem.bodyPart.bodyPartTitle)
                        )
                }
            }
            sprayingLayout.statusText.text = getString(R.string.start_spraying)
        }
    }

    /**
     * Configure UI of the progress and current time left.
     *
     * @param secondsLeft Current timeleft for spray session completion.
     */
    fun showRemainingTime(secondsLeft: Int) {
        with(binding.sprayingLayout.tvReminder) {
            text = String.format(
                getString(R.string.spray_tutorial_guided_time_remaining),
                secondsLeft
            )
        }
    }

    /** The sprayer reports a cartridge error or is gone (the sprayer state's observer keeps it). */
    val hasIssue: Boolean get() = isPlayerPrepared

    /** The cartridge is a service one (TEST, RESET) or unknown. */
    val notSupported: Boolean get() = isSprayingStarted

    val videoPlayer: ExoPlayer? get() = player

    /** The view model that holds the body parts and sprays the one chosen next. */
    fun getCartridgeController(): PersonalDataViewModel = viewModel

    /** The user confirms that spraying has started: the countdown runs, the hint gives way to done. */
    fun onActionClicked() {
        binding.buttonConfirmSprayingStarted.setGone()
        viewModel.confirmSprayingStarted()
    }

    /** secondsSprayed of the body part's spraying time are done: the rest is shown. */
    fun showProgress(secondsSprayed: Int) {
        showRemainingTime(binding.sprayingLayout.progressBar.max - secondsSprayed)
    }

    /** The body part's spraying time is over: it is done when the user says so. */
    fun finishSpraying() {
        with(binding.sprayingLayout) {
            statusText.setGone()
            completeButton.setVisible()
        }
    }

    /** Shows the spraying of the body part chosen next, from its start. */
    fun refreshBodyPart() {
        player?.release()
        binding.sprayLayout.contentLayout.setGone()
        binding.successLayout.contentLayout.setVisible()
        setupViews()
    }
}
