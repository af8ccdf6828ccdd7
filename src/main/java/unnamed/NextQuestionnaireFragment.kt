/*
 * Shows the freckles question and keeps its radio group in step with the presenter in both
 * directions. The presenter's frecklesSubject checks the button at the answer's ordinal, and a
 * user's check goes back as an index into FRECKLES_OPTIONS. onViewCreated registers the scroll,
 * check and click listeners and the observer before it asks the presenter to load the
 * questionnaire. The page title moves between the in-page progress text and the toolbar as
 * onContentReady and onPageEntered run.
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

/**
 * Questionnaire page 5: how many freckles. The six options answer freckles types 1 to 6.
 */
class NextQuestionnaireFragment : QuestionnaireFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * lazy defers the lookup until first use. The lambda hands ViewModelResolver the activity, and
     * requireActivity() throws if the fragment is not attached by then.
     */
    val viewModel: SkinQuestionnairePresenter by lazy {
        ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, { requireActivity() })
    }

    /**
     * This is a getter, not a stored field, so every access binds requireView() again. It works
     * only while the view exists and throws before onCreateView or after the view is destroyed.
     */
    val binding: FragmentQuestionnaireFrecklesBinding
        get() = FrecklesBindingFunction.BINDER(requireView())

    override fun getContentFragment(): Fragment = SunReactionFragment()

    override fun getPageNumber(): Int = 5

    /**
     * The menu items stay hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean = !viewModel.hasSavedQuestionnaire()

    override fun shouldAddToBackStack(): Boolean = false

    override fun onContentReady() {
        binding.toolbar.title.text = ""
        binding.frecklesProgressView.text = getPageTitle()
    }

    /**
     * This is the reverse of onContentReady: the title goes to the toolbar and the in-page text is
     * cleared.
     */
    override fun onPageEntered() {
        binding.toolbar.title.text = getPageTitle()
        binding.frecklesProgressView.text = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_questionnaire_freckles, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableBackNavigation()
        onContentReady()
        // The binding is taken once into a local, so the observer lambda below reuses this
        // binding.
        val binding = binding
        binding.frecklesNestedScrollView.setOnScrollChangeListener(this)
        binding.frecklesRadioGroup.setOnCheckedChangeListener(this)
        binding.frecklesNextPage.setOnClickListener(NextButtonClickListener(Ref.LongRef(), this))
        // The ordinal indexes FRECKLES_OPTIONS, so the answer's ordinals must stay within 0 to 5.
        // Calling check also fires onCheckedChanged, which sets the same index again.
        viewModel.frecklesSubject.observe(viewLifecycleOwner) { freckles ->
            binding.frecklesRadioGroup.check(FRECKLES_OPTIONS[freckles.ordinal])
        }
        viewModel.loadQuestionnaire(true)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // indexOf maps the checked view id back to a position. For example, R.id.freckles3 gives
        // 2, and an id not in the array gives -1.
        val index = FRECKLES_OPTIONS.indexOf(checkedId)
        // The cleared selection (-1) leaves the answer as it is.
        if (index >= 0) {
            viewModel.setFrecklesIndex(index)
        }
    }

    companion object {
        /**
         * The order is the mapping: position i is the radio button for answer index i, read both
         * ways.
         */
        private val FRECKLES_OPTIONS = intArrayOf(
            R.id.freckles1, R.id.freckles2, R.id.freckles3, R.id.freckles4, R.id.freckles5, R.id.freckles6
        )
    }
}
