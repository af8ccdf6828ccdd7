package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

class BluetoothSprayerViewModel(
    private val bleConnection: SprayerBleConnection,
    private val bluetoothCommunicator: BluetoothCommunicator,
                                private val sprayerDataCollector: SprayerBleSubscriber) : l21() {

    /**
     * Never exposed; only mutableSprayerInfo backs the public view.
     */
    private val sprayerInfo = LiveEvent<String>()
    private val mutableSprayerInfo = LiveEvent<String>()
    val sprayerInfoView: LiveEvent<String> = mutableSprayerInfo

    /**
     * Starts with a default instance, so it is never null.
     */
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()

}
