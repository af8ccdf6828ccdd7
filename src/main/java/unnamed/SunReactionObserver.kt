/*
 * Shows a questionnaire answer on the sun reaction page by checking the matching radio option.
 */
package unnamed

import com.ioniq.R

/**
 * Kind 0 observes the sun sensitivity answer and checks its option; any other kind observes the
 * gender, which the sun reaction page does not show.
 */
class SunReactionObserver(private val fragment: SunReactionFragment, private val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        if (kind == 0 && value != null && fragment.view != null) {
            val options = intArrayOf(
                R.id.sunReaction1, R.id.sunReaction2, R.id.sunReaction3,
                R.id.sunReaction4, R.id.sunReaction5, R.id.sunReaction6
            )
            // The ordinal indexes the id array, so both orders must match. For example,
            // SUN_SENSITIVITY_3 has ordinal 2 and checks sunReaction3.
            fragment.binding.radioGroup.check(options[(value as SunSensitivity).ordinal])
        }
    }
}
