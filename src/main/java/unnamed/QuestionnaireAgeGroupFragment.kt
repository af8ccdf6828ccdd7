/*
 * Shows questionnaire page 10, where the user picks one of six age groups from a radio group.
 * onViewCreated wires up the scroll, check-change and debounced info-button listeners. It then
 * observes the presenter's ageGroupSubject to check the matching option and asks the presenter to
 * load the questionnaire. Each selection writes the chosen AgeGroup into the presenter's
 * questionnaireData.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.ioniq.R
import kotlin.jvm.internal.Ref

class QuestionnaireAgeGroupFragment : QuestionnaireFragment(),
    RadioGroup.OnCheckedChangeListener {
    
    override fun getContentFragment(): Fragment {
        return InfoDialogFragment()
    }
    
    
    /**
     * Resolved on first access by invoking ActionLambda with an activity supplier. The result must
     * be a SkinQuestionnairePresenter, or the cast throws.
     */
    val viewModel: SkinQuestionnairePresenter by lazy { ActionLambda(17, this, { requireActivity() })() as SkinQuestionnairePresenter }
    val binding: FragmentQuestionnaireAgeGroupBinding by viewBinding(
        FragmentQuestionnaireAgeGroupBinding::bind
    )
    
    override fun getPageNumber(): Int {
        return 10
    }
    
    /**
     * Menu items stay hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean {
        return !viewModel.hasSavedQuestionnaire()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_questionnaire_age_group,
            container,
            false
        )
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableBackNavigation()
        onContentReady()
        
        with(binding) {
            scrollContainer.setOnScrollChangeListener(this@QuestionnaireAgeGroupFragment)
            ageGroupOptions.setOnCheckedChangeListener(this@QuestionnaireAgeGroupFragment)
            infoButton.setOnClickListener(
                DebouncedInfoClickListener(
                    lastClickTime = Ref.LongRef(),
                    fragment = this@QuestionnaireAgeGroupFragment
                )
            )
            
            // Tied to viewLifecycleOwner, so updates stop once this fragment's view is destroyed.
            viewModel.ageGroupSubject.observe(
                this@QuestionnaireAgeGroupFragment.viewLifecycleOwner
            ) { ageGroup ->
                // The stored age group checks its option.
                val options = intArrayOf(R.id.ageGroup1, R.id.ageGroup2, R.id.ageGroup3, R.id.ageGroup4, R.id.ageGroup5, R.id.ageGroup6)
                // The enum ordinal indexes the six option IDs; for example, ordinal 2 checks
                // R.id.ageGroup3. An ordinal above 5 would throw ArrayIndexOutOfBoundsException.
                // Checking an option fires onCheckedChanged, which writes the same group back.
                ageGroupOptions.check(options[ageGroup.ordinal])
            }
            
            viewModel.loadQuestionnaire(true)
        }
    }
    
    /**
     * Shows the title in the page heading and blanks the toolbar title. onPageEntered does the
     * reverse.
     */
    override fun onContentReady() {
        with(binding) {
            toolbar.title.text = ""
            pageTitle.setText(getPageTitle())
        }
    }
    
    override fun onPageEntered() {
        binding.toolbar.title.setText(getPageTitle())
        binding.pageTitle.setText("")
    }
    
    override fun shouldAddToBackStack(): Boolean {
        return true
    }
    
    /**
     * A checkedId not listed here, such as -1 when the group is cleared, leaves the stored age
     * group unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.ageGroup1 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_1)
            R.id.ageGroup2 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_2)
            R.id.ageGroup3 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_3)
            R.id.ageGroup4 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_4)
            R.id.ageGroup5 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_5)
            R.id.ageGroup6 -> viewModel.questionnaireData.ageGroup = (AgeGroup.AGE_GROUP_6)
        }
    }
}
