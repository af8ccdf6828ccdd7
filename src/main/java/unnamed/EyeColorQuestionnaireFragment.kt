/*
 * Page 4 of the questionnaire, where the user picks an eye colour from a grid. A tap sends the
 * grid position to the presenter, and the presenter's eyeColorSubject sends the chosen colour back
 * so the adapter highlights that cell. onColorChanged tints the eye image only while the fragment
 * is resumed. onViewCreated sets up the adapter, listeners and fade-in, registers the observers
 * and then asks the presenter to load the questionnaire. onPageEntered and onContentReady move the
 * page title between the toolbar and the headline, so it is shown in one of them at a time.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.elvera.ioniq.databinding.FragmentQuestionnaireEyeColorBinding
import com.elvera.ioniq.model.questionnaire.ColorSelectorModel
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Page 4 of questionnaire.
 */

class EyeColorQuestionnaireFragment : QuestionnaireFragment(), AdapterView.OnItemClickListener,
    HairColorListener {
    /**
     * Adapter showing the eye colour options.
     */
    lateinit var mAdapterQuestionnaire: ColorSelectorAdapter

    /**
     * Built on first access from what ActionLambda(19, ...) returns, cast to
     * SkinQuestionnairePresenter. The first access must therefore come while requireActivity()
     * succeeds.
     */
    private val viewModel: SkinQuestionnairePresenter by lazy { ActionLambda(19, this, { requireActivity() })() as SkinQuestionnairePresenter }

    /**
     * Stays white until onViewCreated sets it to eye_color_1, before the image is first tinted.
     */
    private var eyeColor: Int = Color.parseColor("#FFFFFF")

    private var colorAnimator: ValueAnimator? = null

    override fun getContentFragment(): Fragment = NextQuestionnaireFragment()

    override fun getPageNumber(): Int = 4

    override fun shouldAddToBackStack(): Boolean = false

    /**
     * Menu items are hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean = !viewModel.hasSavedQuestionnaire()

    private val binding by viewBinding(FragmentQuestionnaireEyeColorBinding::bind)

    override fun onColorChanged(color: Int) {
        // Colour changes that arrive before the fragment is resumed are dropped, and eyeColor
        // keeps its previous value.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.eyeImage.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
            eyeColor = color
        }
    }

    override fun onPageEntered() {
        binding.toolbar.toolbarTitle.text = getPageTitle()
        binding.titleText.text = ""
    }

    override fun onContentReady() {
        binding.toolbar.toolbarTitle.text = ""
        binding.titleText.text = getPageTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate binds to this inflated view.
        return inflater.inflate(R.layout.fragment_questionnaire_eye_color, container, false)
    }


    /**
     * Function which is triggered by click on gridview
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter is not updated here. The highlight changes only when eyeColorSubject emits.
        viewModel.setEyeColorIndex(position)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eyeColor = ContextCompat.getColor(requireContext(), R.color.eye_color_1)

        binding.also { binding ->
            disableBackNavigation()

            mAdapterQuestionnaire = ColorSelectorAdapter(requireContext())

            // The title starts in the headline, and the toolbar title is cleared.
            onContentReady()

            binding.scrollContainer.run {
                setOnScrollChangeListener(this@EyeColorQuestionnaireFragment)
            }

            binding.actionButton.run {
                setOnClickListener(NextButtonClickListener(Ref.LongRef(), this@EyeColorQuestionnaireFragment))
            }

            // Creates one model per EyeColor constant in declaration order, so a grid position
            // equals the enum ordinal, as setEyeColorIndex and the observer below rely on.
            val gridColors =
                ArrayList(EyeColor.values().toList()).map { ColorSelectorModel(it) }

            mAdapterQuestionnaire.apply {
                // Clearing first keeps entries from being duplicated when the view is created
                // again.
                colors.clear()
                colors.addAll(gridColors)
                notifyDataSetChanged()
            }

            binding.colorGrid.run {
                adapter = mAdapterQuestionnaire
            }

            binding.eyeImage.let {
                val myAnim = AnimationUtils.loadAnimation(context, R.anim.animation_fade_in)
                it.startAnimation(myAnim)
                it.setColorFilter(eyeColor, android.graphics.PorterDuff.Mode.SRC_IN)
            }

            binding.colorGrid.setOnItemClickListener(this)

            // Tied to the view lifecycle, so updates stop when the view is destroyed.
            viewModel.eyeColorSubject.observe(viewLifecycleOwner) { colorIndex ->
                mAdapterQuestionnaire.apply {
                    selectedIndex = colorIndex.eyeColor.ordinal
                    notifyDataSetChanged()
                }
            }


            viewModel.genderSubject.observe(viewLifecycleOwner) { _ ->
            }

            // Called last, after both observers are registered.
            viewModel.loadQuestionnaire(true)
        }
    }
}
