/*
 * Holds the units screen's repository and a LiveData that has no value until a UnitsWrapper is
 * posted.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.UnitsWrapper

/**
 * The units screen's state: [repository] keeps the chosen units ("temperature_unit",
 * "distance_unit", "weight_unit"), and [units] carries them to the screen.
 */
class ChangeUnitsViewModel(val repository: DeviceApi) : BaseViewModel() {
    val units = MutableLiveData<UnitsWrapper>()
}
