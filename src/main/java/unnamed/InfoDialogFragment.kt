package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ioniq.R

/**
 * The disclaimer shown after the last questionnaire page: its button saves the questionnaire and
 * shows the result.
 */
class InfoDialogFragment : DialogFragment() {

    val viewModel: SkinQuestionnairePresenter by lazy {
        ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, ActivityProvider(this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_disclaimer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DisclaimerBindingFactory.INSTANCE(view)
        binding.showResults.setOnClickListener {
            viewModel.saveQuestionnaire()
            dismissAllowingStateLoss()
            val activity = requireActivity()
            if (activity is FragmentHostActivity) {
                FragmentNavigator.clearBackStack(activity)
                val extras = activity.intent?.extras
                activity.showFragment(
                    FragmentTags.newInstance(
                        extras?.getBoolean("extra_show_back_action", false) ?: false,
                        extras?.getBoolean("extra_show_confirmation", true) ?: true,
                        true
                    ), false, true
                )
            }
        }
    }
}
