/*
 * Shows page 1 of the skin questionnaire, where the user picks a gender. Each radio selection
 * writes a Gender into the questionnaire data held by the shared presenter and fades the male and
 * female check marks. Setting up the view does several things: it blocks back navigation, wires
 * the scroll, radio and next-button listeners, and restores the mark for any gender already
 * stored. It then observes genderSubject for the view's lifetime and finally starts loading the
 * questionnaire. The page title moves between the header and the toolbar depending on whether the
 * content is ready or the page has been entered.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.ioniq.R
import kotlin.jvm.internal.Ref

class GenderFragment : QuestionnaireFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Resolved lazily on first access, with a lambda returning the host activity, so reading it
     * needs the fragment to be attached.
     */
    val viewModel: SkinQuestionnairePresenter by lazy { ViewModelResolver.resolve(this, SkinQuestionnairePresenter::class, null, { requireActivity() }) }
    val binding by viewBinding(FragmentQuestionnaireGenderBinding::bind)

    override fun getPageNumber(): Int = 1

    /**
     * Menu items stay hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean = !viewModel.hasSavedQuestionnaire()

    /**
     * Shows the title only in the toolbar; onPageEntered below does the reverse and shows it only
     * in the header.
     */
    override fun onContentReady() = binding.run {
        header.title.setText("")
        toolbarTitle.text = getPageTitle()
    }

    override fun onPageEntered() = binding.run {
        header.title.text = getPageTitle()
        toolbarTitle.setText("")
    }

    override fun shouldAddToBackStack(): Boolean = false

    override fun getContentFragment(): Fragment = SkinToneFragment()

    /**
     * The chosen mark fades in over 500 ms while the other fades out in 100 ms; OTHER fades both
     * out over 300 ms. Any id not listed, such as the one sent when the group is cleared, changes
     * neither the data nor the views.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        binding.apply {
            when (checkedId) {
                R.id.genderMale -> {
                    viewModel.questionnaireData.gender = Gender.MALE
                    animateAlpha(maleCheckedView, 1f, 500L)
                    animateAlpha(femaleCheckedView, 0f, 100L)
                }
                R.id.genderFemale -> {
                    viewModel.questionnaireData.gender = Gender.FEMALE
                    animateAlpha(femaleCheckedView, 1f, 500L)
                    animateAlpha(maleCheckedView, 0f, 100L)
                }
                R.id.genderOther -> {
                    viewModel.questionnaireData.gender = Gender.OTHER
                    animateAlpha(maleCheckedView, 0f, 300L)
                    animateAlpha(femaleCheckedView, 0f, 300L)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_questionnaire_gender, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            disableBackNavigation()

            // Loaded once and started only on the mark being restored below.
            val genderTypeAnim = AnimationUtils.loadAnimation(context, R.anim.animation_slide_left)

            // Called directly so the first layout shows the title in the toolbar rather than the
            // header.
            onContentReady()

            scrollView.setOnScrollChangeListener(this@GenderFragment)
            radio.setOnCheckedChangeListener(this@GenderFragment)
            nextButton.setOnClickListener(NextButtonClickListener(Ref.LongRef(), this@GenderFragment))

            // For OTHER both marks are set invisible instead of animated, matching the fade-out
            // used when OTHER is picked.
            if (!viewDestroyed) {
                when (viewModel.questionnaireData.gender) {
                    Gender.MALE -> maleCheckedView.run {
                        visibility = View.VISIBLE
                        startAnimation(genderTypeAnim)
                    }
                    Gender.FEMALE -> femaleCheckedView.run {
                        visibility = View.VISIBLE
                        startAnimation(genderTypeAnim)
                    }
                    Gender.OTHER -> {
                        femaleCheckedView.visibility = View.INVISIBLE
                        maleCheckedView.visibility = View.INVISIBLE
                    }
                }
            }

            // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed rather
            // than when the fragment is.
            viewModel.genderSubject.observe(
                this@GenderFragment.viewLifecycleOwner, UiStateObserver(this@GenderFragment, 9)
            )

            // Loading starts only after the observer above is registered.
            viewModel.loadQuestionnaire(true)
        }
    }
}
