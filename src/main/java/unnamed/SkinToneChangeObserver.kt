/*
 * Only kind 0 acts, and only on a non-null value while the fragment has a view, which guards the
 * later requireContext and binding calls.
 */
package unnamed

import android.graphics.PorterDuff
import com.elvera.ioniq.model.questionnaire.SkinToneSelectorHolder

/**
 * Kind 0 observes the chosen skin tone and tints the skin image with it; any other kind observes
 * the gender, which the skin tone page does not show.
 */
class SkinToneChangeObserver(private val fragment: SkinToneFragment, private val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        if (kind == 0 && value != null && fragment.view != null) {
            val holder = value as SkinToneSelectorHolder
            val argb = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), holder.skinTone.colorRes)
            fragment.skinColor = argb
            // SRC_IN paints the image's visible pixels in the tone and keeps its transparent
            // areas.
            fragment.binding.skinToneImage.setColorFilter(argb, PorterDuff.Mode.SRC_IN)
        }
    }
}
