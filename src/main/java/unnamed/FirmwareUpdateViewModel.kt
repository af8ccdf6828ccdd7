package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.FirmwareUpdateDialogViewStateData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import java.util.UUID
import java.util.concurrent.TimeoutException

class FirmwareUpdateViewModel(
    val sprayerBleConnection: SprayerBleConnection,
    val sprayerDataCollector: SprayerBleSubscriber,
    val bluetoothCommunicator: BluetoothCommunicator,
    val sharedPrefs: DeviceApi,
    val firmwareUpdateHandler: FirmwareUpdateHandler,
    val brickedSprayerFixer: FirmwareDownloader,
    val ioniqAnalytics: AnalyticsTracker
): BaseViewModel() {
    var sprayerBatteryLevel: Int? = null
    var mobileBatteryLevel: Int? = null
    var wasConnected = false
    var updateResponse: FirmwareUpdateResponse? = null
    var progress: Float = 0f

    val eventLiveData = MutableLiveData<Any>()
    val pendingEvents = MutableLiveData<Any>()
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()
    var sprayerAddress: String = ""

    val dialogState = MutableLiveData<FirmwareUpdateDialogViewStateData>(
        FirmwareUpdateDialogViewStateData()
    )
    val dialogStateLiveData: MutableLiveData<FirmwareUpdateDialogViewStateData> = dialogState

    fun subscribeToNotifications() {
        val onError = ::handleError
        val onNotification = FirmwareUpdateCallback(this, 2)
        val collector = sprayerDataCollector
        // Without a connection the error goes to handleError, which treats a plain Throwable by
        // only resetting sprayerData.
        if (!collector.connection.isConnected()) {
            onError(Throwable("Device is not connected"))
        } else {
            // characteristic UUIDs share one base, %s holds the short id
            val uuid = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5D51"))
            val handler = NotificationHandler(14, onNotification, collector)
            val errorForwarder = ErrorForwarder(onError, 20)
            collector.communicator.observeNotifications(uuid, handler, errorForwarder)
        }
    }

    fun readSprayerValues() {
        val onError = ::handleError
        val onValues = FirmwareUpdateCallback(this, 0)
        val collector = sprayerDataCollector
        if (!collector.connection.isConnected()) {
            onError(Throwable("Device is not connected"))
        } else {
            val uuid = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5D51"))
            val onRead = ReadValueHandler(onValues, collector)
            val onReadError = ErrorForwarder(onError, 21)
            val communicator = collector.communicator
            val bleConnection = communicator.connection
            // Checked again on the communicator's own connection, which activeConnection!! below
            // relies on.
            if (!bleConnection.isConnected()) {
                onReadError(IllegalStateException("You need to have a valid bluetooth connection before reading values from a device."))
            } else {
                val connection = bleConnection.activeConnection!!
                val read = connection.readCharacteristic(uuid)
                val mapped = MappedSingle(read, ConnectionReadMapper(connection, 1), 0)
                val schedulers = communicator.schedulers
                val scheduled = mapped.subscribeOn(schedulers.ioScheduler)
                // The read runs on the subscribe scheduler and results are delivered on the
                // observe scheduler.
                val result = MappedSingle(scheduled, ReadValueMapper(0), 1).observeOn(schedulers.mainScheduler)
                val onSuccess = ConsumerWrapper(ReadValueConsumer(onRead), 6)
                val onFailure = ConsumerWrapper(ErrorForwarder(onReadError, 3), 7)
                val observer = CallbackObserver(2, onSuccess, onFailure)
                result.subscribe(observer)
                // The observer is kept with the communicator's disposables so the read can be
                // disposed along with them.
                communicator.disposables.add(observer)
            }
        }
        // These subscriptions run even when the read above failed for lack of connection.
        sprayerDataCollector.subscribeToStateNotifications(::handleError, FirmwareUpdateCallback(this, 6))
        sprayerDataCollector.subscribeToAlertNotifications(::handleError, FirmwareUpdateCallback(this, 7))
        sprayerDataCollector.subscribeToLevelNotifications(::handleError, FirmwareUpdateCallback(this, 8))
    }

    fun showUpdateInProgress() {
        dialogState.setValue(
            FirmwareUpdateDialogViewStateData(
                updateResponse = FirmwareUpdateResponse(),
                isShowing = true
            )
        )
    }

    fun handleError(throwable: Throwable) {
        if (throwable is BleOperationException) {
            // Error writes go to the characteristic with short id "5d57".
            val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57")
            bluetoothCommunicator.writeValue(
                uuid,
                "2031",
                FirmwareUpdateCallback(this, 3),
                FirmwareUpdateCallback(this, 4)
            )
        }else if (throwable is BleDisconnectedException || throwable is TimeoutException) {
            // A disconnect or timeout closes the dialog and sets the "low_liquid_level"
            // preference.
            eventLiveData.setValue(FirmwareDialogCloseEvent)
            (sharedPrefs as PreferencesHolder).sharedPreferences.edit().putBoolean("low_liquid_level", true).apply()
            // Reconnects only when no connection was ever established; old subscriptions and the
            // stale connection are dropped first.
            if (!wasConnected) {
                sprayerBleConnection.subscriptions.clear()
                sprayerBleConnection.activeConnection = null
                sprayerBleConnection.connect(FirmwareUpdateCallback(this, 9), FirmwareUpdateCallback(this, 10))
            }
            // Every error path resets the cached sprayer data.
            sprayerData = BluetoothSprayerData()
        }else {
            sprayerData = BluetoothSprayerData()
        }
    }

    fun startFirmwareUpdate() {
        if (sprayerBleConnection.isConnected()) {
            ioniqAnalytics.logEvent("firmware_update_started")
            // The analytics event is logged only when the update really starts on a connected
            // sprayer.
            firmwareUpdateHandler.startUpdate(FirmwareProgressCallback(this, 1), FirmwareUpdateCallback(this, 1))
        } else {
            eventLiveData.setValue(DeviceNotConnectedEvent())
        }
    }

    fun updateBatteryWarning() {
        val batteryLow = sprayerBatteryLevel
        val mobileLow = mobileBatteryLevel
        val update = updateResponse
        // The warning is computed only once both battery levels and the update response are known.
        if (batteryLow != null && mobileLow != null && update != null) {
            sprayerData.batteryLowWarning = when {
                // Levels below 10 count as low; 10 itself is not low.
                batteryLow < 10 && mobileLow < 10 -> BatteryLowWarning.Both
                batteryLow < 10 -> BatteryLowWarning.Sprayer
                mobileLow < 10 -> BatteryLowWarning.Mobile
                else -> BatteryLowWarning.None
            }
            dialogState.setValue(dialogState.getValue()?.copy(updateResponse = update))
        }
    }

    fun start() {
        // Reset so a failure during this start can trigger the reconnect in handleError.
        wasConnected = false
        if (sprayerBleConnection.isConnected()) {
            subscribeToNotifications()
            readSprayerValues()
            eventLiveData.setValue(SprayerDataEvent(sprayerData))
        } else {
            sprayerBleConnection.connect(FirmwareUpdateCallback(this, 9), FirmwareUpdateCallback(this, 10))
            // When not connected, the dialog is closed straight away while the connection attempt
            // continues.
            eventLiveData.setValue(FirmwareDialogCloseEvent)
            (sharedPrefs as PreferencesHolder).sharedPreferences.edit().putBoolean("low_liquid_level", true).apply()
        }
    }
}
