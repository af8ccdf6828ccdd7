package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

class PairingViewModel(
    val bluetooth: BleClientManager,
    pairingProcessHandler: ErrorReporter,
    sprayerBleConnection: SprayerBleConnection,
    sharedPrefs: DeviceApi
) : BaseViewModel() {

    // Created but not stored
    init {
        // These sinks are built and then dropped, so nothing can observe them.
        MutableLiveData<Any>()
    }

    /**
     * Screens observe these sinks and the connectionError signal for pairing state.
     */
    val bluetoothState = MutableLiveData<Any>()
    val connected = MutableLiveData<Boolean>()
    val connectionError = SignalSubject<Any>()

    val sprayerData = MutableLiveData<BluetoothSprayerData>()

    // Created but not stored
    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    /**
     * Both deviceName and deviceLogo are fixed empty strings and never change.
     */
    val deviceName: String = ""

    init {
        // The enum reference and the new BluetoothSprayerData are evaluated and thrown away.
        TimePeriod.MORE_THAN_5_MINUTES
        BluetoothSprayerData()
    }

    val deviceLogo: String = ""

    /** The pairing's states as SprayerCallback posts them; the tutorial screen observes them. */
    val progressData = SignalSubject<Any>()
    val uiState: SignalSubject<Any> get() = progressData
    /** The pairing's errors, posted to [connectionError]. */
    val errorData: SignalSubject<Any> get() = connectionError

    init {
        // The listener gets this before later initializers run and is not kept.
        PairingListener(this)
    }

    private val reporter = pairingProcessHandler

    /** The address of the sprayer being paired, as the pairing handler connects to it. */
    val deviceAddress: String get() = reporter.macAddress

    /** The user confirmed the pairing on the sprayer: the tutorial moves on to the paired state. */
    fun onDonePressed() = progressData.post(PairingState.POWERED_SUCCESS)
}

/** Posts [error] as the event, from any thread. */
fun SignalSubject<Any>.postError(error: Throwable) = post(error)
