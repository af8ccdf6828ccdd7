package unnamed

import com.elvera.ioniq.model.CENTIMETERS
import com.elvera.ioniq.model.CELSIUS
import com.elvera.ioniq.model.KILOGRAMS
import com.elvera.ioniq.model.UnitsWrapper

/**
 * Observer of a fragment's state; kind picks what it shows. Kind 0 is UiStateObserver's kind 0 (the
 * skin question pages' texts). Kind 20 is the ChangeUnitsFragment branch
 * of UiStateObserver (the else branch there), usable while UiStateObserver is out of the build: the units of the units screen
 * checked in its options (a unit other than the metric one checks the imperial option).
 */
class FragmentObserver(
    @JvmField val fragment: Any,
    @JvmField val kind: Int
) : ValueObserver {

    override fun onChanged(value: Any?) {
        when (kind) {
            // UiStateObserver's kind 0: a skin question page's title, its wording for the
            // answered gender and its three answers.
            0 -> {
                val page = fragment as QuestionnaireSkinTypeFragment
                val context = page.context
                if (value == null || context == null) return
                val question = page.getAdapter()
                page.binding.genderView.text = context.getString(
                    when (page.viewModel.profile.gender) {
                        Gender.FEMALE -> question.femaleTextRes
                        Gender.MALE -> question.maleTextRes
                        Gender.OTHER -> question.otherTextRes
                    }
                )
                page.binding.titleView.text = context.getString(question.titleRes)
                page.binding.answer1View.text = page.getAnswers().answerText(context, 1)
                page.binding.answer2View.text = page.getAnswers().answerText(context, 2)
                page.binding.answer3View.text = page.getAnswers().answerText(context, 3)
            }
            20 -> {
                val units = value as UnitsWrapper? ?: return
                val binding = (fragment as ChangeUnitsFragment).binding
                binding.celsiusOption.isChecked = units.temperatureUnit == CELSIUS
                binding.fahrenheitOption.isChecked = units.temperatureUnit != CELSIUS
                binding.centimetersOption.isChecked = units.distanceUnit == CENTIMETERS
                binding.inchesOption.isChecked = units.distanceUnit != CENTIMETERS
                binding.kilogramsOption.isChecked = units.weightUnit == KILOGRAMS
                binding.poundsOption.isChecked = units.weightUnit != KILOGRAMS
            }
        }
    }
}
