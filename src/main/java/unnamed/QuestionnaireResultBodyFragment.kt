/*
 * Shows the body-care section of the questionnaire result. It inflates its layout, and once the
 * view exists it subscribes a UiStateObserver to the presenter's bodyCareResultSubject for the
 * view's lifecycle.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

class QuestionnaireResultBodyFragment : BaseFragment(0) {

    val binding by viewBinding(FragmentQuestionnaireResultBodyBinding::bind)

    /**
     * Created on first access, in onViewCreated, and cast to SkinQuestionnairePresenter.
     */
    private val viewModel by lazy { ActionLambda(18, this, { requireActivity() })() as SkinQuestionnairePresenter }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_questionnaire_result_body, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.bodyCareResultSubject.observe(viewLifecycleOwner, UiStateObserver(this, 7))
    }
}
