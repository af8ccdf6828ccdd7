package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SprayerPairingTutorialFragment : BaseFragment(0) {
    val binding by viewBinding(SprayerTutorialBinding::bind)
    val viewModel: PairingViewModel by lazy { LazyInitializer(11, this, { requireActivity() })() as PairingViewModel }
    /**
     * Starts as SHOW_PAIRING_FAILED until the view model reports a state.
     */
    var pairingState: PairingState = PairingState.SHOW_PAIRING_FAILED
    /**
     * Stays empty when the "extra_data" argument is missing.
     */
    var extraData: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the value exists before the view is built.
        arguments?.getString("extra_data")?.let { extraData = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_sprayer_pairing_tutorial, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState)
        bindTutorialText()
        requireBinding().actionButton.setOnClickListener(DebouncedFinishListener(Ref.LongRef(), this))
        // Observes after the click listener and text are set so updates land on a ready view.
        requireViewModel().uiState.observe(viewLifecycleOwner, UiStateObserver(this, 18))
    }

    fun bindTutorialText() {
        with(requireBinding()) { image.setImageResource(2131231359)
            title.setText(getString(R.string.sprayer_tutorial_connection_title))
            subtitle.setText(getString(R.string.sprayer_tutorial_connection_subtitle)) }
    }

    companion object
    fun requireBinding(): SprayerTutorialBinding = binding
    fun requireViewModel(): PairingViewModel = viewModel

    /** The state UiStateObserver (kind 18) reads and sets: [pairingState]. */
    var currentState: PairingState by this::pairingState
    /** Where the tutorial was opened from: the "extra_data" argument. */
    val source: String get() = extraData

    /** Tapping the powered sprayer's screen ends the tutorial through the DISMISS state. */
    fun dismissTutorial() = requireViewModel().uiState.post(PairingState.DISMISS)

    /** The screen's view model as UiStateObserver (kind 18) reaches it, to tell it the user is done. */
    val sharedViewModel: Lazy<PairingViewModel> = lazy { viewModel }
}
