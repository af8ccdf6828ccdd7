package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler

/**
 * The spray tutorial's personal data and dosage slider, shared by its screens through the host
 * activity. cartridge is the type of the cartridge in the sprayer, whose dosage the slider sets.
 * events tells the screens whether the sprayer is connected, with its data (SprayerState).
 */
class PersonalDataViewModel(
    val sprayerBleConnection: SprayerBleConnection,
    val personalDataManager: SprayTutorialPersonalDataHandler,
    val sprayerBleSubscriber: SprayerBleSubscriber,
    val preferences: DeviceApi
) : BaseViewModel() {

    val state = MutableLiveData<TutorialState>()

    val events = MutableLiveData<SprayerState>()

    var cartridge: CartridgeType = CartridgeType.UNKNOWN

    /** The last data the sprayer reported. */
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()

    /** Reads the stored personal data and sends it as a PersonalDataState. */
    fun load() {
        personalDataManager.initPersonalData(cartridge) { state.value = PersonalDataState(it) }
    }

    /**
     * Sends the sprayer's state: connected with its data (whose cartridge the slider is then for),
     * or disconnected.
     */
    fun refresh() {
        if (sprayerBleConnection.isConnected()) {
            cartridge = sprayerData.cartridge.cartridgeType
            events.value = ConnectedState(sprayerData)
        } else {
            events.value = DisconnectedState.INSTANCE
        }
    }

    /** The dosage slider's value for the cartridge: the stored one, else its default. */
    fun sprayProgress(): Int = personalDataManager.getSliderValue(cartridge)

    /** Keeps the slider's value for the cartridge. */
    fun saveProgress(progress: Int) {
        personalDataManager.storeSliderValue(cartridge, progress)
    }
}
