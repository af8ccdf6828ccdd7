package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler

/**
 * The spray tutorial's personal data and dosage slider, shared by its screens through the host
 * activity. cartridge is the type of the cartridge in the sprayer, whose dosage the slider sets.
 */
class PersonalDataViewModel(val personalDataManager: SprayTutorialPersonalDataHandler) : BaseViewModel() {

    val state = MutableLiveData<TutorialState>()

    var cartridge: CartridgeType = CartridgeType.UNKNOWN

    /** Reads the stored personal data and sends it as a PersonalDataState. */
    fun load() {
        personalDataManager.initPersonalData(cartridge) { state.value = PersonalDataState(it) }
    }

    /** The dosage slider's value for the cartridge: the stored one, else its default. */
    fun sprayProgress(): Int = personalDataManager.getSliderValue(cartridge)

    /** Keeps the slider's value for the cartridge. */
    fun saveProgress(progress: Int) {
        personalDataManager.storeSliderValue(cartridge, progress)
    }
}
