package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ioniq.R

class QuestionnaireResultBodyFragment : BaseFragment(0) {

    val binding by viewBinding(FragmentQuestionnaireResultBodyBinding::bind)

    /**
     * The view model is created lazily on first access, which here is onViewCreated.
     */
    private val viewModel by lazy { ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, { requireActivity() }) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_questionnaire_result_body, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.bodyCareResultSubject.observe(viewLifecycleOwner) { holder ->
            // The three answers, 1-based, each pick their sentence (UiStateObserver's kind 7).
            val context = view.context
            val newPartOne = context.resources.getStringArray(R.array.tense_skin_answer_results)[holder.tenseAnswer - 1]
            val newPartTwo = context.resources.getStringArray(R.array.flaky_skin_answer_results)[holder.flakyAnswer - 1]
            val newPartThree = context.resources.getStringArray(R.array.rub_skin_answer_results)[holder.rubSkinAnswer - 1]
            view.findViewById<TextView>(R.id.answersView)!!.text = "$newPartOne $newPartTwo $newPartThree"
        }
    }
}
