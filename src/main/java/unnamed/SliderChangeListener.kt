/*
 * Turns a slider position into a SkinTone and stores it in the fragment's view model.
 */
package unnamed

import com.google.android.material.slider.Slider

/**
 * The skin tone slider: its positions 1 to 6 answer the skin tone question.
 */
class SliderChangeListener(private val fragment: SkinToneFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Value 1 gives index 0 and 6 gives index 5; a 0 would index -1 and throw, and fractions
        // truncate.
        val skinTone = SkinTone.values()[value.toInt() - 1]
        // The stored tone is not set again when the slider only shows it.
        if (fragment.getViewModel().questionnaireData.skinTone != skinTone || fromUser) {
            fragment.getViewModel().setSkinTone(skinTone)
        }
    }
}
