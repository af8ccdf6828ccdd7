/*
 * Inflates the questionnaire intro and, once its view exists, wires the start button, the close
 * icon and an observer that shows the intro picture.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * The questionnaire's first screen: its button starts the questionnaire with the gender page, the
 * close icon leaves the questionnaire.
 */
class IntroFragment : BaseFragment(0) {

    /**
     * Built by invoking ActionLambda kind 23 with an activity supplier; the cast throws if that
     * call yields anything other than the presenter.
     */
    val viewModel: SkinQuestionnairePresenter by lazy { ActionLambda(23, this, { requireActivity() })() as SkinQuestionnairePresenter }

    /**
     * A getter, so every read builds a new binding from requireView; it works only while the view
     * exists and throws after the view is destroyed.
     */
    val binding: QuestionnaireIntroBinding
        get() = QuestionnaireIntroBinder(requireView())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_questionnaire_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each read of binding binds again, so these two lines make two bindings of the same view.
        binding.actionButton.setOnClickListener(ThrottledClickListener2(Ref.LongRef(), this))
        // Finishing the activity closes the whole questionnaire, not just this screen.
        binding.leftIcon.setOnClickListener { requireActivity().finish() }
        // The intro's picture (UiStateObserver kind 10: img_intro) goes on its view once the view is there.
        viewLifecycleOwnerLiveData.observe(viewLifecycleOwner, UiStateObserver(this, 10))
    }
}
