package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

class QuestionnaireResultBodyFragment : BaseFragment(0) {

    /**
     * The view model is created lazily on first access, which here is onViewCreated.
     */
    private val viewModel by lazy(ActionLambda(18, this, ViewModelFactory(this, 8)))

    private val binding by FragmentBindingDelegates.viewBinding(this, QuestionnaireResultBodyBinder.INSTANCE)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_questionnaire_result_body, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewModel as QuestionnaireViewModel).bodyCareResultSubject.observe(this, ResultObserver(this, 7))
    }
}
