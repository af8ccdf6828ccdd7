package unnamed

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.CartridgeData
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID

/**
 * The sprayer's connection and readings, for the pairing success screen and the sprayer details
 * screen (SprayerDetailsFragment).
 */
class BluetoothSprayerViewModel(
    val sprayerBleConnection: SprayerBleConnection,
    val bluetoothCommunicator: BluetoothCommunicator,
                                var sprayerDataCollector: SprayerBleSubscriber) : BaseViewModel(), KoinComponent {

    /**
     * The connected sprayer's address: the pairing success screen moves on with it, the details
     * screen shows its disconnected state on null.
     */
    val sprayerInfo = SignalSubject<String>()
    val mutableSprayerInfo = SignalSubject<String>()
    val sprayerInfoView: SignalSubject<String> = mutableSprayerInfo

    /**
     * Starts with a default instance, so it is never null.
     */
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()

    /** What the details screen draws (SprayerDetailsObserver): readings, unavailable or updating. */
    val sprayerState = MutableLiveData<SprayerState>()

    /** The dialog the details screen shows; null dismisses it. */
    val dialogState = MutableLiveData<DialogFragment?>()

    val isConnected = MutableLiveData<Boolean>()

    /** Looks for the sprayer (also a bricked one) when it is not connected. */
    val sprayerScanner: BleDeviceScanner by inject()
    val brickedSprayerFixer: FirmwareDownloader by inject()

    /** Connects the saved sprayer; once connected its address goes to sprayerInfo and sprayerInfoView. */
    fun startBluetoothConnection() {
        // The library takes one connection at a time: the pairing's is dropped for the saved sprayer's.
        sprayerBleConnection.disconnect()
        sprayerBleConnection.connectSaved(::onSprayerError) {
            val address = sprayerBleConnection.sharedPrefs.macAddress()
            sprayerInfo.postValue(address)
            mutableSprayerInfo.postValue(address)
        }
    }

    /**
     * Reads the sprayer again (when the details screen resumes and after a firmware fix), first
     * connecting the saved sprayer when it is not connected.
     */
    fun onFirmwareFixed() {
        if (sprayerBleConnection.isConnected()) {
            readSprayerData()
        } else {
            sprayerBleConnection.connectSaved(::onSprayerError) { readSprayerData() }
        }
    }

    private fun readSprayerData() {
        isConnected.postValue(true)
        // The battery level is the first byte of characteristic 5D51, as the firmware update reads it.
        val batteryUuid = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5D51"))
        bluetoothCommunicator.readCharacteristic(batteryUuid, ::onBatteryLevel) { onSprayerError(it!!) }
        bluetoothCommunicator.subscribeToNotifications(batteryUuid, ::onBatteryLevel) { onSprayerError(it!!) }
        val onData: (ByteArray?) -> Unit = { sprayerState.postValue(SprayerDataState(sprayerData)) }
        sprayerDataCollector.subscribeToLevelNotifications(::onSprayerError, onData)
        sprayerDataCollector.subscribeToAlertNotifications(::onSprayerError, onData)
        sprayerDataCollector.subscribeToStateNotifications(::onSprayerError, onData)
    }

    private fun onBatteryLevel(bytes: ByteArray?) {
        if (bytes != null && bytes.isNotEmpty()) {
            sprayerData.battery.percentage = (bytes[0].toInt() and 0xFF).toFloat()
            sprayerState.postValue(SprayerDataState(sprayerData))
        }
    }

    /**
     * Kind 13 resets the readings and shows a lost or refused connection unavailable; any other
     * error without a connection (none saved) shows it unavailable too.
     */
    private fun onSprayerError(error: Throwable) {
        CallbackDispatcher(1, this, BluetoothSprayerViewModel::class.java, "onSprayerError", "onSprayerError(Ljava/lang/Throwable;)V", 0, 13).invoke(error)
        if (error !is BleDisconnectedException && !sprayerBleConnection.isConnected()) sprayerState.postValue(SprayerUnavailableState)
    }

    /** Forgets the tank's cartridge readings (the sprayer has no cartridge). */
    fun clearTank() {
        sprayerData.cartridge = CartridgeData()
    }

    /**
     * Scans for the saved sprayer (its address in "paired_devices", as SprayerBleConnection.reconnect
     * looks it up): [onSuccess] once it is found, [onFailed] when it is not found in time (also when
     * none is saved, so the screen's retries keep the scan's pace).
     */
    fun reconnect(onSuccess: (BluetoothSprayer) -> Unit, onFailed: () -> Unit) {
        val savedAddress = sprayerBleConnection.sharedPrefs.macAddress()
        sprayerScanner.scan({ sprayer ->
            if (sprayer.bleDevice.macAddress == savedAddress) {
                sprayerScanner.scanDisposable?.dispose()
                onSuccess(sprayer)
            }
        }, { onFailed() })
    }

    /** The sprayer was found again: connects it and reads it. */
    fun onBrickedSprayerFixed(sprayer: BluetoothSprayer) {
        dialogState.postValue(null)
        sprayerBleConnection.connect(sprayer, { readSprayerData() }, ::onSprayerError)
    }

    fun onBrickedSprayerFixFailed() {
        dialogState.postValue(null)
        sprayerState.postValue(SprayerUnavailableState)
    }

    /** Installs the downloaded firmware on a bricked sprayer found by [reconnect]. */
    fun startFirmwareUpdate(sprayer: BluetoothSprayer) {
        FirmwareDownloader.startDfu(sprayer.bleDevice.macAddress)
    }
}
