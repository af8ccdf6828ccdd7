/*
 * Tutorial screen where the user picks a dosage on a slider and starts a spray session. Once the
 * view exists, it styles the slider, titles the toolbar, observes the model's state and events,
 * and wires the button, slider and toolbar icons before asking the model to load. Each resume
 * clears promptShown and refreshes the model, and the start button saves the slider position and
 * swaps in HomeFragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SprayTutorialStartSessionFragment : BaseFragment(0), SeekBar.OnSeekBarChangeListener {
    val binding by viewBinding(TutorialBinding::bind)
    /**
     * First access builds the model through LazyInitializer with a lambda returning the host
     * activity.
     */
    val viewModel: PersonalDataViewModel by lazy { LazyInitializer(7, this, { requireActivity() })() as PersonalDataViewModel }
    var promptShown = false
    var disclaimerVisible = false

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Shown only when the slider's max is 20 and it sits below that. With max 20, progress 15
        // gives true and 20 gives false; a null seekBar gives a null max and false.
        disclaimerVisible = seekBar?.max == 20 && progress < 20
        ViewUtils.setVisibilityIf(requireBinding().sunProtectionDisclaimer, disclaimerVisible)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_spray_tutorial_start_session, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { enableBackNavigation()
        with(requireBinding()) { seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.seek_sun_cartridge)) }
        (requireBinding().toolbar.title as TextView).setText(getString(R.string.spray_tutorial_start_session_title))
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed; kind 0
        // takes state and kind 1 takes events.
        with(requireViewModel()) { state.observe(this@SprayTutorialStartSessionFragment.viewLifecycleOwner, TutorialObserver2(this@SprayTutorialStartSessionFragment, 0))
            events.observe(this@SprayTutorialStartSessionFragment.viewLifecycleOwner, TutorialObserver2(this@SprayTutorialStartSessionFragment, 1)) }
        with(requireBinding()) {
            startButton.setOnClickListener(DebouncedClickListener(Ref.LongRef(), this@SprayTutorialStartSessionFragment))
            seekBar.setOnSeekBarChangeListener(this@SprayTutorialStartSessionFragment)
            with(toolbar) {
                navigationIcon.setOnClickListener(StartSessionNavigationClickListener(Ref.LongRef(), this@SprayTutorialStartSessionFragment))
                actionIcon.setOnClickListener(StartSessionActionClickListener(Ref.LongRef(), this@SprayTutorialStartSessionFragment))
            }
        }
        // Load is requested only after every observer and listener is attached.
        requireViewModel().load()
    }

    override fun onResume() {
        super.onResume()
        promptShown = false
        requireViewModel().refresh()
    }

    fun requireViewModel(): PersonalDataViewModel = viewModel
    companion object
    fun requireBinding(): TutorialBinding = binding
    /** The start button: keeps the slider's dosage and goes on to the spraying. */
    fun onButtonClicked() = navigateToNextStep()
    fun navigateToNextStep() {
        requireViewModel().saveProgress(requireBinding().seekBar.getProgress())
        val requireActivity = getActivity()
        // A detached fragment has no activity, so progress is still saved but no navigation
        // happens.
        if (requireActivity != null) {
            FragmentNavigator.replaceFragment(requireActivity, R.id.container, HomeFragment())
        }
    }
}
