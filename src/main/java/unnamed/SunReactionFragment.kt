/*
 * A questionnaire page asking how the skin reacts to sun: each checked radio button stores a
 * sensitivity index in the shared presenter. onViewCreated wires the scroll, radio and next-button
 * listeners, then observes the presenter's sun sensitivity and gender values for the view's
 * lifecycle before loading the questionnaire. onContentReady and onPageEntered move the page title
 * between the description text and the header.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.elvera.ioniq.databinding.FragmentQuestionnaireSunReactionBinding
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SunReactionFragment :
    QuestionnaireFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Built lazily on first use; the factory receives a requireActivity lambda, so first access
     * must happen while the fragment is attached, or requireActivity throws.
     */
    val viewModel by lazy { ActionLambda(29, this, { requireActivity() })() as SkinQuestionnairePresenter }

    val binding: FragmentQuestionnaireSunReactionBinding
            by viewBinding(FragmentQuestionnaireSunReactionBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_questionnaire_sun_reaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableBackNavigation()
        // The title starts in the description text, and onPageEntered later moves it to the
        // header.
        onContentReady()
        with(binding) {
            scrollView.setOnScrollChangeListener(this@SunReactionFragment)
            radioGroup.setOnCheckedChangeListener(this@SunReactionFragment)
            nextButton.setOnClickListener(
                DebouncedClickListener15(Ref.LongRef(), this@SunReactionFragment)
            )
        }
        // Both observers are bound to the view's lifecycle owner rather than to the fragment
        // itself, and are told apart only by the index 0 or 1.
        with(viewModel) {
            sunSensitivitySubject.observe(
                this@SunReactionFragment.viewLifecycleOwner,
                SunReactionObserver(this@SunReactionFragment, 0)
            )
            genderSubject.observe(
                this@SunReactionFragment.viewLifecycleOwner,
                SunReactionObserver(this@SunReactionFragment, 1)
            )
            loadQuestionnaire(true)
        }
    }

    override fun getContentFragment(): Fragment {
        return SkinTypeFragment()
    }

    override fun getPageNumber(): Int {
        return 6
    }

    override fun onContentReady() = with(binding) {
        headerLayout.headerText.text = ""
        val text = getPageTitle()
        descriptionText.text = text
    }

    override fun onPageEntered() = with(binding) {
        headerLayout.headerText.text = getPageTitle()
        descriptionText.text = ""
    }

    /**
     * Menu items stay hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean {
        return !viewModel.hasSavedQuestionnaire()
    }

    override fun shouldAddToBackStack(): Boolean {
        return false
    }

    /** The next button: opens the following page. */
    fun handleClick() = openNextPage()

    /**
     * Maps the six radio ids to indices 0 to 5; any other id, such as -1 when the selection is
     * cleared, leaves the stored index unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId) {
            R.id.sunReaction1 -> viewModel.setSunSensitivityIndex(0)
            R.id.sunReaction2 -> viewModel.setSunSensitivityIndex(1)
            R.id.sunReaction3 -> viewModel.setSunSensitivityIndex(2)
            R.id.sunReaction4 -> viewModel.setSunSensitivityIndex(3)
            R.id.sunReaction5 -> viewModel.setSunSensitivityIndex(4)
            R.id.sunReaction6 -> viewModel.setSunSensitivityIndex(5)
        }
    }
}
