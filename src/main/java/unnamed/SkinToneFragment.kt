/*
 * Shows the skin tone page of a questionnaire, with a slider for the tone, a tinted preview image
 * and a next button. When the view is created, it sets the default color, wires up the slider,
 * scroll and button listeners, and restores a previously chosen tone. It then observes the
 * presenter's skin tone and gender subjects and asks the presenter to load the questionnaire. The
 * page title is shown in either the header or the page title, and the other is cleared.
 */
package unnamed

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvera.ioniq.model.questionnaire.SkinToneSelectorHolder
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SkinToneFragment : QuestionnaireFragment() {

    /**
     * Built on first access and cast to the presenter type; any other result type throws
     * ClassCastException.
     */
    private val viewModel: Any by lazy { ActionLambda(26, this, { requireActivity() })() as SkinQuestionnairePresenter }

    val binding: FragmentQuestionnaireSkinToneBinding by viewBinding(FragmentQuestionnaireSkinToneBinding::bind)
    
    override fun onPageEntered() {
        binding.header.title.text = getPageTitle()
        binding.pageTitle.text = ""
    }

    override fun onContentReady() {
        binding.header.title.text = ""
        binding.pageTitle.text = getPageTitle()
    }

    /**
     * Menu items stay hidden until the presenter reports a saved questionnaire.
     */
    override fun shouldHideMenuItems(): Boolean {
        return !getViewModel().hasSavedQuestionnaire()
    }

    override fun getContentFragment(): Fragment {
        return HairColorFragment()
    }

    override fun shouldAddToBackStack(): Boolean {
        return false
    }

    override fun getPageNumber(): Int {
        return 2
    }

    var selectedSlider = 1

    /**
     * White is only a starting value; onViewCreated replaces it with the first skin color
     * resource.
     */
    var skinColor = Color.parseColor("#FFFFFF")
    
    val sliderListener = SliderChangeListener(this)
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_questionnaire_skin_tone, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.skinColor = ContextCompat.getColor(requireContext(), R.color.skin_color_1)
        val binding = this.binding
        disableBackNavigation()
        binding.skinToneSlider.addOnChangeListener(sliderListener)
        
        // Moves the title into the page title and clears the header.
        onContentReady()
        binding.scrollView.setOnScrollChangeListener(this)
        // Each new view gets its own fresh Ref.LongRef, so no state is carried over from an
        // earlier view.
        binding.nextButton.setOnClickListener(NextButtonClickListener(Ref.LongRef(), this))
        
        // The value is null when no tone has been chosen; in that case the slider and image keep
        // their defaults.
        val selectedSkinTone = (this.getViewModel().skinToneSubject.value as SkinToneSelectorHolder?)?.skinTone
        if (selectedSkinTone != null) {
            // Slider positions start at 1 for the first skin tone
            val sliderPos = when (selectedSkinTone) {
                SkinTone.SKIN_TONE_1 -> 1.0f
                SkinTone.SKIN_TONE_2 -> 2.0f
                SkinTone.SKIN_TONE_3 -> 3.0f
                SkinTone.SKIN_TONE_4 -> 4.0f
                SkinTone.SKIN_TONE_5 -> 5.0f
                SkinTone.SKIN_TONE_6 -> 6.0f
            }
            binding.skinToneSlider.setValue(sliderPos)
            // For example, SKIN_TONE_3 puts the slider at 3.0 and tints the image with that tone's
            // color resource.
            val colorResId = selectedSkinTone.colorRes
            val argb = ContextCompat.getColor(requireContext(), colorResId)
            // SRC_IN paints the image's non-transparent pixels in the tone color and keeps their
            // shape.
            binding.skinToneImage.setColorFilter(argb, PorterDuff.Mode.SRC_IN)
        }
        
        // Both subjects share one observer class and differ only by the int argument. They are
        // tied to viewLifecycleOwner, so they stop when the view is destroyed.
        this.getViewModel().skinToneSubject.observe(viewLifecycleOwner, SkinToneChangeObserver(this, 0))
        this.getViewModel().genderSubject.observe(viewLifecycleOwner, SkinToneChangeObserver(this, 1))
        // Called last, after both observers are attached.
        this.getViewModel().loadQuestionnaire(true)
    }

    fun getViewModel(): SkinQuestionnairePresenter {
        return viewModel as SkinQuestionnairePresenter
    }
}
