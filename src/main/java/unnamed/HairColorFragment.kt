/*
 * Runs the hair colour page of the skin questionnaire; the page is numbered 3 and is followed by
 * the eye colour page. onViewCreated fills a grid with one ColorSelectorModel per HairColor value,
 * fades in the hair image and tints it, and a tap in the grid sends its position to the presenter.
 * Two HairColorObserver instances, tagged 0 and 1, watch the presenter's hair colour and gender
 * subjects, and loadQuestionnaire runs after both are attached. Colour changes arrive at
 * onColorChanged, which tints the image only while the fragment is resumed.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.elvera.ioniq.model.questionnaire.ColorSelectorModel
import com.ioniq.R
import kotlin.jvm.internal.Ref

class HairColorFragment : QuestionnaireFragment(), AdapterView.OnItemClickListener, HairColorListener {
    val binding by viewBinding(FragmentQuestionnaireHairColorBinding::bind)
    private val viewModel: SkinQuestionnairePresenter by lazy { ActionLambda(22, this, { requireActivity() })() as SkinQuestionnairePresenter }

    lateinit var mAdapterQuestionnaire: ColorSelectorAdapter
    /**
     * Starts as white, is replaced by hair_color_1 in onViewCreated, and then follows each colour
     * that onColorChanged accepts.
     */
    var selectedColor = Color.parseColor("#FFFFFF")
    var fadeAnimator: ValueAnimator? = null

    override fun getPageNumber(): Int = 3

    override fun getContentFragment(): Fragment = EyeColorQuestionnaireFragment()

    override fun shouldAddToBackStack(): Boolean {
        return false
    }

    override fun shouldHideMenuItems(): Boolean {
        // Menu items stay hidden while the presenter reports no saved questionnaire.
        return !viewModel.hasSavedQuestionnaire()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_questionnaire_hair_color, container, false)
    }

    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        // The grid position is used directly as the hair colour index; this lines up because the
        // grid is filled from HairColor.values() in order.
        viewModel.setHairColorIndex(position)
    }

    /**
     * onContentReady and onPageEntered swap the title between the page body and the header,
     * leaving the other one blank.
     */
    override fun onContentReady() {
        binding.header.title.text = ""
        binding.pageTitle.text = getPageTitle()
    }

    override fun onPageEntered() {
        binding.header.title.text = getPageTitle()
        binding.pageTitle.text = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedColor = ContextCompat.getColor(requireContext(), R.color.hair_color_1)

        disableBackNavigation()
        mAdapterQuestionnaire = ColorSelectorAdapter(requireContext())
        onContentReady()

        binding.scrollView.setOnScrollChangeListener(this)
        binding.nextButton.setOnClickListener(NextButtonClickListener(Ref.LongRef(), this))

        val hairColorModelList: List<ColorSelectorModel> = HairColor.values().toList()
            .toMutableList()
            .map { ColorSelectorModel(it) }

        val imageAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_fade_in)
        binding.hairColorImage.startAnimation(imageAnimation)

        // The colors list is cleared before filling, so re-creating the view does not duplicate
        // swatches; the notify then redraws the grid.
        mAdapterQuestionnaire.colors.apply {
            clear()
            addAll(hairColorModelList)
        }
        mAdapterQuestionnaire.notifyDataSetChanged()
        with(binding.colorGrid) {
            adapter = this@HairColorFragment.mAdapterQuestionnaire
            onItemClickListener = this@HairColorFragment
        }
        binding.hairColorImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)

        viewModel.hairColorSubject.observe(viewLifecycleOwner, HairColorObserver(this, 0))
        viewModel.genderSubject.observe(viewLifecycleOwner, HairColorObserver(this, 1))

        viewModel.loadQuestionnaire(true)
    }

    override fun onColorChanged(color: Int) {
        when {
            // Below RESUMED the call is dropped entirely, so neither the tint nor selectedColor
            // changes.
            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> {
                binding.hairColorImage.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                selectedColor = color
            }
        }
    }
}
