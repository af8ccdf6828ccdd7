/*
 * Handles observed values for a hair color screen. With type 0, a HairColorSelectorHolder starts
 * an animated color change, updates the labels and moves the list selection; any other type reads
 * the value as a Gender and swaps the images and question text. It writes into the fragment's
 * binding, fadeAnimator and adapter, so the fragment's binding must be available whenever
 * onChanged runs.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.elvera.ioniq.model.questionnaire.HairColorSelectorHolder
import com.ioniq.R

/**
 * Type 0 observes the selected hair color, any other type observes the selected gender.
 */
class HairColorObserver(val fragment: HairColorFragment, val type: Int) : ValueObserver {

    override fun onChanged(value: Any?) {
        when(type) {
            0 -> {
                // Null values are ignored, and a non-null value of another type throws
                // ClassCastException at the cast.
                value?.let {
                    changeColor(it as HairColorSelectorHolder)
                }
            }
            else -> {
                value?.let {
                    val gender = it as Gender
                    val binding = fragment.binding
                    binding.hairColorImage.setImageResource(gender.primaryImageRes)
                    binding.secondaryImage.setImageResource(gender.secondaryImageRes)
                    when(it) {
                        Gender.FEMALE -> binding.questionText.text = fragment.getString(R.string.hair_color_question_female)
                        Gender.MALE -> binding.questionText.text = fragment.getString(R.string.hair_color_question_male)
                        Gender.OTHER -> binding.questionText.text = fragment.getString(R.string.hair_color_question_other)
                    }
                }
            }
        }
    }

    private fun changeColor(holder: HairColorSelectorHolder) {
        with (fragment.binding) {
            val prevColor = fragment.selectedColor
            val newColor = ContextCompat.getColor(fragment.requireContext(), holder.hairColor.colorValue)

            // The animator's 0 to 1 updates go to this listener, which holds the previous color
            // (fragment.selectedColor) and the new resolved color.
            val colorUpdateListener = ColorUpdateListener(0, ColorTransition(prevColor, newColor), fragment)

            fragment.fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(colorUpdateListener)
            }

            with(fragment.fadeAnimator) {
                this?.duration = 500L
                this?.interpolator = LinearInterpolator()
                this?.start()
            }
            colorName.text = fragment.getString(holder.hairColor.nameRes)
            genderLabel.text = when (holder.gender) {
                Gender.FEMALE -> fragment.getString(holder.hairColor.femaleLabelRes)
                Gender.MALE -> fragment.getString(holder.hairColor.maleLabelRes)
                Gender.OTHER -> fragment.getString(holder.hairColor.otherLabelRes)
            }
            fragment.mAdapterQuestionnaire.run {
                // hairColor.value is treated as 1-based, so value 1 selects adapter row 0.
                selectedIndex = holder.hairColor.value - 1
                // Rebinding every row lets both the previously selected row and the newly selected
                // row redraw.
                notifyDataSetChanged()
            }
        }
    }

}
