package unnamed

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elvera.ioniq.model.questionnaire.SkinToneSelectorHolder
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SkinToneFragment : BaseQuestionnaireFragment() {

    private val viewModel by lazy(ViewModelProducer(26, this, ViewModelFactory(this, 15)))

    val binding: FragmentQuestionnaireSkinToneBinding by ViewBindingDelegates.viewBinding(this, SkinToneBindingFactory.INSTANCE)
    
    override fun onPageEntered() {
        // When the page is entered the title sits in the header bar and the in-page title is
        // cleared; onContentReady swaps them back.
        binding.header.title.text = getPageTitle()
        binding.pageTitle.text = ""
    }

    override fun onContentReady() {
        binding.header.title.text = ""
        binding.pageTitle.text = getPageTitle()
    }

    override fun shouldHideMenuItems(): Boolean {
        // Menu items stay hidden until a questionnaire has been saved.
        return !getViewModel().hasSavedQuestionnaive()
    }

    override fun getContentFragment(): Fragment {
        return Nw0()
    }

    override fun shouldAddToBackStack(): Boolean {
        return false
    }

    override fun getPageNumber(): Int {
        return 2
    }

    var selectedSlider = 1

    var skinColor = Color.parseColor("#FFFFFF")
    
    val sliderListener = SliderChangeListener(this)
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_questionnaire_skin_tone, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from the first skin tone's color so the image has a tint before any tone is
        // chosen.
        this.skinColor = ContextColors.getColor(requireContext(), R.color.skin_color_1)
        val binding = this.binding
        setUpBaseViews()
        // The listener is registered before the saved tone is restored, so setting the slider
        // value below also passes through it.
        binding.skinToneSlider.D.add(sliderListener)
        
        onContentReady()
        binding.scrollView.setOnScrollChangeListener(this)
        binding.nextButton.setOnClickListener(ClickListenerFactory(Ref.LongRef(), this))
        
        // Restores an earlier choice: the slider position and image tint are set to the stored
        // tone.
        val selectedSkinTone = (this.getViewModel().skinToneSubject.d() as SkinToneSelectorHolder?)?.skinTone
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
            // The stored tone is applied to the slider and to the image tint together, so they
            // never disagree on restore.
            binding.skinToneSlider.setValue(sliderPos)
            val colorResId = selectedSkinTone.colorRes
            val argb = ContextColors.getColor(requireContext(), colorResId)
            binding.skinToneImage.setColorFilter(argb, PorterDuff.Mode.SRC_IN)
        }
        
        // Observers are attached after the restore, so the first stored value is applied both here
        // and by the observer.
        this.getViewModel().skinToneSubject.e(this, SkinToneChangeObserver(this, 0))
        this.getViewModel().genderSubject.e(this, SkinToneChangeObserver(this, 1))
        // Loading runs last, once every observer is in place to receive the result.
        this.getViewModel().loadQuestionnaire(true)
    }

    fun getViewModel(): SkinQuestionnairePresenter {
        return viewModel as SkinQuestionnairePresenter
    }
}
