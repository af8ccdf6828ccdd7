package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.ioniq.R
import kotlin.jvm.internal.Ref

class QuestionnaireAgeGroupFragment : BaseQuestionnaireFragment(),
    RadioGroup.OnCheckedChangeListener {
    
    override fun getContentFragment(): Fragment {
        return InfoDialogFragment()
    }
    
    
    /**
     * The view model is resolved lazily against the host activity (ViewModelFactory kind 7), so it
     * is shared with the other questionnaire pages and must not be read before attach.
     */
    val viewModel: SkinQuestionnairePresenter by lazy(
        ActionLambda(
            17, this,
            ViewModelFactory(this, 7)
        )
    )
    val binding: FragmentQuestionnaireAgeGroupBinding by ChoreographerProvider.viewBinding(
        this,
        AgeGroupBindingInflater.DEFAULT
    )
    
    /**
     * Fixed page number of this step within the questionnaire.
     */
    override fun getPageNumber(): Int {
        return 10
    }
    
    /**
     * Menu items stay hidden until an age group is answered.
     */
    override fun shouldHideMenuItems(): Boolean {
        return !viewModel.isAnswered()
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
        setupPage()
        onContentReady()
        
        with(binding) {
            // Scroll changes go to this fragment, which switches the title between toolbar and
            // page.
            scrollContainer.setOnScrollChangeListener(this@QuestionnaireAgeGroupFragment)
            ageGroupOptions.setOnCheckedChangeListener(this@QuestionnaireAgeGroupFragment)
            infoButton.setOnClickListener(
                DebouncedInfoClickListener(
                    lastClickTime = Ref.LongRef(),
                    fragment = this@QuestionnaireAgeGroupFragment
                )
            )
            
            viewModel.selectionState.observe(
                this@QuestionnaireAgeGroupFragment,
                QuestionnaireObserver(
                    this@QuestionnaireAgeGroupFragment, 0
                )
            )
            viewModel.pageEvents.observe(
                this@QuestionnaireAgeGroupFragment,
                QuestionnaireObserver(
                    this@QuestionnaireAgeGroupFragment, 1
                )
            )
            
            // Triggers a refresh so the observers receive the current state right after binding.
            viewModel.refreshPage(true)
        }
    }
    
    /**
     * The title starts in the page body with an empty toolbar; onPageEntered swaps them.
     */
    override fun onContentReady() {
        with(binding) {
            toolbar.title.text = ""
            pageTitle.setText(getTitleText())
        }
    }
    
    override fun onPageEntered() {
        binding.toolbar.title.setText(getTitleText())
        binding.pageTitle.setText("")
    }
    
    override fun shouldAddToBackStack(): Boolean {
        return true
    }
    
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Unknown ids, such as the -1 sent when the selection is cleared, leave the answer
        // unchanged.
        when (checkedId) {
            R.id.ageGroup1 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_1)
            R.id.ageGroup2 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_2)
            R.id.ageGroup3 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_3)
            R.id.ageGroup4 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_4)
            R.id.ageGroup5 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_5)
            R.id.ageGroup6 -> viewModel.questionnaire.setAgeGroup(AgeGroup.AGE_GROUP_6)
        }
    }
}
