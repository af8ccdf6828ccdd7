package unnamed

import com.elvera.ioniq.model.CENTIMETERS
import com.elvera.ioniq.model.CELSIUS
import com.elvera.ioniq.model.KILOGRAMS
import com.elvera.ioniq.model.UnitsWrapper

/**
 * Observer of a fragment's state; kind picks what it shows. Kind 20 is the ChangeUnitsFragment branch
 * of UiStateObserver (the else branch there), usable while UiStateObserver is out of the build: the units of the units screen
 * checked in its options (a unit other than the metric one checks the imperial option).
 */
class FragmentObserver(
    @JvmField val fragment: Any,
    @JvmField val kind: Int
) : ValueObserver {

    override fun onChanged(value: Any?) {
        when (kind) {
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
