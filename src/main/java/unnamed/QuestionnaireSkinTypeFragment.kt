/*
 * Base screen for the skin-type question of a questionnaire. Subclasses supply the strings, the
 * answers and the onQuestionnaireReady hook, and they receive radio-group changes through
 * onCheckedChanged. onViewCreated marks the questionnaire as active, blocks back navigation, wires
 * the scroll, radio and next-button listeners, starts observing uiState and only then calls
 * onQuestionnaireReady. onContentReady and onPageEntered move the page title between the progress
 * label and the toolbar.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.ioniq.R

import kotlin.jvm.internal.Ref

abstract class QuestionnaireSkinTypeFragment : QuestionnaireFragment(), RadioGroup.OnCheckedChangeListener {
    /**
     * This property binds again on every access through requireView(), so it throws if read before
     * the view exists or after it is destroyed.
     */
    val binding: FragmentQuestionnaireBodySkinTypeBinding
        get() = BodySkinTypeBinder.bindFunction(requireView())
    /**
     * Resolved lazily on first use, with a lambda that supplies the hosting activity.
     */
    val viewModel: SkinQuestionnairePresenter by lazy { ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, { requireActivity() }) }

    abstract fun getAdapter(): GenderStrings
    abstract fun getAnswers(): SkinAnswers

    abstract fun onQuestionnaireReady()

    override fun shouldAddToBackStack(): Boolean {
        return false
    }

    override fun shouldHideMenuItems(): Boolean {
        // Menu items are hidden while the presenter reports no saved questionnaire.
        return !viewModel.hasSavedQuestionnaire()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_questionnaire_body_skin_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setQuestionnaireActive(true)
        disableBackNavigation()
        onContentReady()
        binding.run {
            bodySkinTypeNestedScrollView.setOnScrollChangeListener(this@QuestionnaireSkinTypeFragment)
            radioGroup.setOnCheckedChangeListener(this@QuestionnaireSkinTypeFragment)
            bodySkinTypeNextPage.setOnClickListener(NextButtonClickListener(Ref.LongRef(), this@QuestionnaireSkinTypeFragment))
        }
        viewModel.uiState.observe(
            viewLifecycleOwner,
            FragmentObserver(this, 0)
        )
        // This is called last, so subclasses see every listener and the observer already in place.
        onQuestionnaireReady()
    }

    override fun onContentReady() {
        binding.run {
            this.toolbar.titleView.text = ""
            this.bodySkinTypeProgress.text = getPageTitle()
        }
    }

    override fun onPageEntered() {
        binding.run {
            toolbar.titleView.text = getPageTitle()
            bodySkinTypeProgress.text = ""
        }
    }

    /**
     * For example, checkAnswer(2) checks bodySkinTypeAnswer2. Once onViewCreated has set the
     * listener, a change in the checked button also reaches onCheckedChanged.
     */
    fun checkAnswer(type: Int) {
        binding.radioGroup.check(
            when (type) {
                1 -> R.id.bodySkinTypeAnswer1
                2 -> R.id.bodySkinTypeAnswer2
                3 -> R.id.bodySkinTypeAnswer3
                else -> 1
            }
        )
    }
}
