package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * The questionnaire's result: the skin type, with the body care result in a second tab, the retake
 * button and, when the questionnaire was just finished, the confirmation that closes the screen.
 */
class FragmentTags : BaseFragment(0) {

    val viewModel: SkinQuestionnairePresenter by lazy { ActionLambda(24, this, { requireActivity() })() as SkinQuestionnairePresenter }

    /** The skin-type picker's state, kept by this screen (ActionLambda kind 25's owner). */
    val skinTypePickerState: SkinTypePickerState by lazy {
        ViewModelResolver.resolve(this, SkinTypePickerState::class, null, RetakeQuestionnaireConfirmListener(this, 0))
    }

    /** A type picked here is kept on the profile. */
    val shouldSave = true

    val binding: FragmentQuestionnaireResultBinding
        get() = QuestionnaireResultBindingFunction(requireView())

    /** The session whose user the result's OK refreshes and whose city picks the next screen (LocationClickListener). */
    val sessionHolder: UserSessionManager
        get() = viewModel.userInterface as UserSessionManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_questionnaire_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val showBackAction = args?.getBoolean("extra_show_back_action", false) ?: false
        val showConfirmation = args?.getBoolean("extra_show_confirmation", true) ?: true
        val firstTimeFinished = RetakeQuestionnaireConfirmListener(this, 1).invoke() as Boolean
        val binding = binding
        binding.back.visibility = if (showBackAction) View.VISIBLE else View.GONE
        binding.back.setOnClickListener { handleBackPress() }
        binding.questionnaireOk.visibility = if (showConfirmation) View.VISIBLE else View.GONE
        binding.questionnaireOk.setOnClickListener(LocationClickListener(Ref.LongRef(), this))
        binding.retakeQuestionnaire.setOnClickListener(RetakeQuestionnaireClickListener(Ref.LongRef(), this))
        // The skin type can be set by hand: the picker opens on the saved type and its pick is saved.
        binding.setManually.setOnClickListener(ClickDispatcher(this, 6))
        viewModel.skinTypeSelection.observe(viewLifecycleOwner) { SkinTypeEventHandler(this, 0).invoke(it) }
        skinTypePickerState.selection.observe(viewLifecycleOwner) { picked -> picked?.let { SkinTypeEventHandler(this, 1).invoke(it) } }
        binding.viewPager.adapter = RetakeQuestionnaireConfirmListener(this, 2).invoke() as QuestionnaireAdapter
        binding.tabsLayout.setupWithViewPager(binding.viewPager)
        binding.appBar.addOnOffsetChangedListener(ToolbarOffsetListener(this, binding, 3))
        viewModel.resultHolderSubject.observe(viewLifecycleOwner, SurveyAnswerObserver(this, 0))
        // The saved answers are logged to analytics.
        viewModel.genderResultSubject.observe(viewLifecycleOwner, SurveyAnswerObserver(this, 1))
        viewModel.ageGroupResultSubject.observe(viewLifecycleOwner, SurveyAnswerObserver(this, 2))
        viewModel.skinTypeSubject.observe(viewLifecycleOwner, SurveyAnswerObserver(this, 3))
        viewModel.bodyTypeResultSubject.observe(viewLifecycleOwner, SurveyAnswerObserver(this, 4))
        // Opened for a saved questionnaire, the result is the one the user keeps.
        if (!firstTimeFinished) {
            viewModel.questionnaireData = (viewModel.userInterface as UserSessionManager).user.questionnaireData.copy()
            viewModel.loadQuestionnaire(false)
        }
    }

    /** Whether the toolbar icons are tinted for the expanded (light) app bar. */
    private var lightToolbar = true

    /**
     * Called by ToolbarOffsetListener as the app bar collapses (false) or expands (true): the back
     * and confirm icons are tinted pure_white over the expanded picture and primary_dark once
     * collapsed, only when the state changes.
     */
    fun updateToolbarTheme(context: Context, shouldLightTheme: Boolean) {
        if (lightToolbar != shouldLightTheme) {
            val color = ContextCompat.getColor(context, if (shouldLightTheme) R.color.pure_white else R.color.primary_dark)
            binding.back.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            binding.questionnaireOk.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            lightToolbar = shouldLightTheme
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(showBackAction: Boolean, showConfirmation: Boolean, firstTimeFinished: Boolean): FragmentTags {
            val fragment = FragmentTags()
            fragment.arguments = Bundle().apply {
                putBoolean("extra_show_back_action", showBackAction)
                putBoolean("extra_show_confirmation", showConfirmation)
                putBoolean("extra_first_time_finished", firstTimeFinished)
            }
            return fragment
        }
    }
}
