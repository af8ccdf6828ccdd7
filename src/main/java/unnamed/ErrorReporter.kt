package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection

class ErrorReporter(schedulers: SchedulerProvider,
                    val bluetoothCommunicator: BluetoothCommunicator,
                    val sprayerBleConnection: SprayerBleConnection,
                    val sharedPrefs: DeviceApi,
                    private val rxBleClient: RxBleClient) {

    var pairingProcess: ConnectionViewModel? = null
    var connectionEstablished = false
    var macAddress = ""
    lateinit var bluetoothSprayer: BluetoothSprayer

    /** The screens' names: the pairing's view model is told the errors, the address is the sprayer's. */
    var connectionViewModel by this::pairingProcess
    var deviceAddress by this::macAddress

    /** Connects to the sprayer at [macAddress] and asks it to pair. */
    fun start() = connectSprayer()

    private fun onConnectionEstablished(rxBleConnection: RxBleConnection?) {
        // The sprayer's answers on 5d55 are read (CallbackDispatcher kinds 10 to 12) before it is asked to pair.
        CallbackDispatcher(1, this, ErrorReporter::class.java, "onConnectionEstablished", "onConnectionEstablished(Lcom/polidea/rxandroidble2/RxBleConnection;)V", 0, 10).invoke(rxBleConnection)
        requestPairing()
    }

    /**
     * The sprayer flagged a pairing error; it reaches pairingProcess as a failed pairing.
     */
    fun reportFailure() {
        pairingProcess?.onError(Throwable("Pairing process failed"))
    }

    fun requestPairing() {
        // Write errors go to pairingProcess and are dropped while it is null.
        bluetoothCommunicator.writeCharacteristic(
            String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57"),
            "200A",
            { },
            { error -> pairingProcess?.onError(error!!) }
        )
    }

    /**
     * macAddress must be set before this call, because the sprayer is looked up by it.
     */
    fun connectSprayer() {
        bluetoothSprayer = BluetoothSprayer(rxBleClient.getBleDevice(macAddress))
        // An already connected sprayer goes straight to pairing; otherwise pairing is requested
        // once the connection is established.
        if(bluetoothSprayer.bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED){
            onConnectionEstablished(null)
        } else {
            sprayerBleConnection.connect(bluetoothSprayer, ::onConnectionEstablished, {
                // A connection lost once the sprayer is paired does not fail the pairing.
                if (!connectionEstablished) pairingProcess?.onError(Throwable("Connection to sprayer failed"))
                connectionEstablished = false
            })
        }
    }
}
