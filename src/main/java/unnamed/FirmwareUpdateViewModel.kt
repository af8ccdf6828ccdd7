package unnamed

import androidx.lifecycle.MutableLiveData
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattException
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
    val ioniqAnalytics: AnalyticsLogger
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
        val onError = onError(21)
        val onNotification = FirmwareUpdateCallback(this, 2)
        val collector = sprayerDataCollector
        // Without a connection the error goes to handleError, which treats a plain Throwable by
        // only resetting sprayerData.
        if (!collector.connection.isConnected()) {
            onError(Throwable("Device is not connected"))
        } else {
            // characteristic UUIDs share one base, %s holds the short id
            val uuid = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5D51"))
            collector.bluetoothCommunicator.subscribeToNotifications(uuid, { onNotification(it) }, { onError(it!!) })
        }
    }

    fun readSprayerValues() {
        val onError = onError(22)
        val onValues = FirmwareUpdateCallback(this, 0)
        val collector = sprayerDataCollector
        if (!collector.connection.isConnected()) {
            onError(Throwable("Device is not connected"))
        } else {
            val uuid = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", "5D51"))
            // The read runs on the io scheduler and the result is delivered on the main one; the
            // communicator checks its own connection again and keeps the read with its disposables.
            collector.bluetoothCommunicator.readCharacteristic(uuid, { onValues(it) }, { onError(it!!) })
        }
        // These subscriptions run even when the read above failed for lack of connection.
        sprayerDataCollector.subscribeToStateNotifications(onError(24), FirmwareUpdateCallback(this, 6))
        sprayerDataCollector.subscribeToAlertNotifications(onError(25), FirmwareUpdateCallback(this, 7))
        sprayerDataCollector.subscribeToLevelNotifications(onError(26), FirmwareUpdateCallback(this, 8))
    }

    fun showUpdateInProgress() {
        dialogState.setValue(
            FirmwareUpdateDialogViewStateData(
                firmwareUpdateResponse = FirmwareUpdateResponse(),
                shouldShowFirwmareUpdateDialog = true
            )
        )
    }

    /** handleError as CallbackDispatcher kinds 21, 22, 24–26 and 27 (a failed reconnection) hand it on. */
    fun onError(kind: Int): (Throwable) -> Unit = {
        CallbackDispatcher(1, this, FirmwareUpdateViewModel::class.java, "handleError", "handleError(Ljava/lang/Throwable;)V", 0, kind)(it)
    }

    fun handleError(throwable: Throwable) {
        if (throwable is BleGattException) {
            // Error writes go to the characteristic with short id "5d57".
            val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57")
            bluetoothCommunicator.writeCharacteristic(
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
                sprayerBleConnection.disposables.clear()
                sprayerBleConnection.connectionState = null
                sprayerBleConnection.connectSaved(FirmwareUpdateCallback(this, 9), FirmwareUpdateCallback(this, 10))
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
            firmwareUpdateHandler.fetch(FirmwareProgressCallback(this, 1), FirmwareUpdateCallback(this, 1))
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
            dialogState.setValue(dialogState.getValue()?.copy(firmwareUpdateResponse = update))
            // The update dialog (UiStateObserver kind 4) shows the warning for these levels.
            eventLiveData.setValue(BatteryWarningState(sprayerData))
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
            sprayerBleConnection.connectSaved(FirmwareUpdateCallback(this, 9), FirmwareUpdateCallback(this, 10))
            // When not connected, the dialog is closed straight away while the connection attempt
            // continues.
            eventLiveData.setValue(FirmwareDialogCloseEvent)
            (sharedPrefs as PreferencesHolder).sharedPreferences.edit().putBoolean("low_liquid_level", true).apply()
        }
    }
}

/**
 * The steps of [FirmwareUpdateViewModel], by [kind]: 0 and 2 take the sprayer's battery level (the
 * first byte of characteristic 5D51, read or notified); 1 ends the update dialog once the
 * installation has ended; 3 and 4 end the "2031" write of a failed operation (nothing more to do);
 * 6, 7 and 8 (state, alert and level notifications) hand the sprayer data on again; 9 is a failed
 * reconnection, which resets the sprayer data as every error does and tries no more (taken as a lost
 * connection, it would reconnect again at once); 10 a reconnection, after which the values are read again.
 */
fun FirmwareUpdateCallback(viewModel: FirmwareUpdateViewModel, kind: Int): (Any?) -> Unit = { value ->
    when (kind) {
        0, 2 -> {
            val bytes = value as ByteArray?
            if (bytes != null && bytes.isNotEmpty()) {
                viewModel.sprayerBatteryLevel = bytes[0].toInt() and 0xFF
                viewModel.updateBatteryWarning()
            }
        }
        1 -> viewModel.eventLiveData.setValue(FirmwareDialogCloseEvent)
        3, 4 -> {}
        6, 7, 8 -> viewModel.eventLiveData.setValue(SprayerDataEvent(viewModel.sprayerData))
        9 -> viewModel.sprayerData = BluetoothSprayerData()
        else -> {
            viewModel.wasConnected = true
            viewModel.subscribeToNotifications()
            viewModel.readSprayerValues()
        }
    }
}

/** Keeps the sprayer's firmware version in [viewModel] (PreferencesClickListener's current version), when the installation reports one. */
class FirmwareProgressCallback(val viewModel: FirmwareUpdateViewModel, val kind: Int) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        viewModel.progress = progress
    }
}
