/*
 * A dialog that inflates the disclaimer layout, binds it through DisclaimerBindingFactory and
 * passes the button's clicks to a listener that gets this dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * The disclaimer shown after the last questionnaire page: its button saves the questionnaire and
 * shows the result.
 */
class InfoDialogFragment : DialogFragment() {

    /**
     * Resolved on first use, so the presenter is looked up the first time onInfoClicked runs, not
     * when the dialog opens.
     */
    val viewModel: SkinQuestionnairePresenter by lazy {
        ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, ActivityProvider(this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_disclaimer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DisclaimerBindingFactory.INSTANCE(view)
        // The listener gets a fresh LongRef of its own.
        binding.showResults.setOnClickListener(DebouncedClickListener17(Ref.LongRef(), this))
    }

    /** After the result is shown: saves the questionnaire and closes the disclaimer. */
    fun onInfoClicked() {
        // Saving comes first; dismissAllowingStateLoss then closes the dialog even after state was
        // saved, where dismiss would throw.
        viewModel.saveQuestionnaire()
        dismissAllowingStateLoss()
    }
}
