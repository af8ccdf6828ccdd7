package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData

/**
 * Controller responsible for coordinating the firmware update process.
 */
class FirmwareUpdateController(private val sprayerBleConnection: SprayerBleConnection,
                               private val firmwareUpdateHandler: FirmwareUpdateHandler,
                               private val ioniqAnalytics: AnalyticsLogger) : BaseViewModel() {
    /**
     * The sink is created on the first getEvents() call.
     */
    private val stateEvents: Lazy<MutableLiveData<Any>> = lazy { MutableLiveData<Any>() }
    fun getEvents() = stateEvents.value

    var firmwareUpdateResponse: FirmwareUpdateResponse? = null
    var sprayerPreferences = PreferencesSprayerData()
    var progress = 0f

    /**
     * Starts a New Firmware update
     */
    fun startFirmwareUpdate() {
        // Without a connection no update starts, and the view is told to close preferences
        // instead.
        if(sprayerBleConnection.isConnected()) {
            ioniqAnalytics.logEvent("firmware_update_started")
            firmwareUpdateHandler.fetch(
                { value: Float ->
                    progress = value
                    // A progress update is posted together with the latest known response, which
                    // may still be null.
                    postProgress(firmwareUpdateResponse, progress)
                },
                { result: FirmwareUpdateResponse? ->
                    firmwareUpdateResponse = result
                    // A response is posted together with the last progress value received.
                    postProgress(firmwareUpdateResponse, progress)
                }
            )
        } else {
            getEvents().postValue(ClosePreferences())
        }
    }

    /** The release notes' update button (ThrottledClickListener): the update starts, with its progress dialog. */
    fun checkForForceUpdate() {
        startFirmwareUpdate()
        if (sprayerBleConnection.isConnected()) getEvents().value = PreferencesAction.SHOW_PROGRESS
    }

    /**
     * Notifies view how the firmware update currently is
     */
    fun postProgress(response: FirmwareUpdateResponse?, value: Float) {
        // The connection is rechecked on every post, so a drop during the update closes
        // preferences instead of reporting progress.
        if(sprayerBleConnection.isConnected()) {
            getEvents().postValue(FirmwareUpdate(response, value, sprayerPreferences))
        } else {
            getEvents().postValue(ClosePreferences())
        }
    }

    /** The update button's state: the update, the button's label and whether it may be pressed. */
    val firmwareState = MutableLiveData<Triple<FirmwareUpdateResponse?, String, Boolean>>()
    fun firmwareLiveData(): LiveData<Triple<FirmwareUpdateResponse?, String, Boolean>> = firmwareState

    /** Whether the sprayer is on its charger, so that a low battery does not hold the update back. */
    var isVehicleCharging = false

    /** Why the update screen was opened, taken once. */
    var lastEntryReason: FirmwareEntryReason? = null
    fun popLastEntryReason(): FirmwareEntryReason? = lastEntryReason.also { lastEntryReason = null }

    /** The firmware version the sprayer reports, sent with a submitted update. */
    val amount: Float get() = progress

    /**
     * The preferences' firmware item: FirmwareUpdateClickListener offers the update, CooldownClickListener
     * (no update offered) the firmware screen, each with the current version.
     */
    fun submit(response: FirmwareUpdateResponse?, currentVersion: Float) {
        getEvents().setValue(FirmwareUpdate(response, currentVersion, sprayerPreferences))
    }
}
