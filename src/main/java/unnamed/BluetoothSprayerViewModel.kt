package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

class BluetoothSprayerViewModel(
    private val bleConnection: SprayerBleConnection,
    private val bluetoothCommunicator: BluetoothCommunicator,
                                private val sprayerDataCollector: SprayerBleSubscriber) : BaseViewModel() {

    /**
     * Never exposed; only mutableSprayerInfo backs the public view.
     */
    private val sprayerInfo = SignalSubject<String>()
    private val mutableSprayerInfo = SignalSubject<String>()
    val sprayerInfoView: SignalSubject<String> = mutableSprayerInfo

    /**
     * Starts with a default instance, so it is never null.
     */
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()

}
