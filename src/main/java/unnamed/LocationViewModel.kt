package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

class LocationViewModel(
    val user: UserRepository,
    val notifications: PreferencesRepository,
    val sharedPrefs: DeviceApi,
    val ioniqAnalytics: AnalyticsLogger,
    val brickedSprayerFixer: FirmwareDownloader,
    val sprayerBleConnection: SprayerBleConnection,
    context: Context
) : BaseViewModel() {
    var alertDialog: BaseFragment? = null

    val stateEvent = SignalSubject<Any>()

    fun publishUserState() {
        stateEvent.post(UserStateEvent(sharedPrefs.load(), true))
    }

    /**
     * Null and any state other than CONNECTED or DISCONNECTED show the default toolbar.
     */
    fun publishSprayerState(sa: SprayerState2?) {
        when (sa) {
            SprayerState2.CONNECTED -> stateEvent.post(ToolbarState.DEFAULT)
            SprayerState2.DISCONNECTED -> stateEvent.post(ToolbarState.DISCONNECTED)
            else -> stateEvent.post(ToolbarState.DEFAULT)
        }
    }

    /** What MainActivity is told to do; observed there through observableUiState. */
    val navigation = SignalSubject<MainEvent>()

    val events: SignalSubject<MainEvent>
        get() = navigation

    val observableUiState: LiveData<MainEvent>
        get() = navigation

    /** Asks MainActivity for the location (and Bluetooth) permissions a sprayer scan needs. */
    val permissionEvents = SignalSubject<LocationPermissionRequest>()

    /** How MainActivity's toolbar looks for the screen in its container. */
    val toolbarState = MutableLiveData<ToolbarState>()

    /** The screen in MainActivity's container, recorded before it is replaced. */
    var currentFragment: Fragment? = null

    val languageSettings: DeviceApi
        get() = sharedPrefs

    val preferences: PreferencesHolder
        get() = sharedPrefs as PreferencesHolder

    val userSession: UserRepository
        get() = user

    private val updateCheck = CompositeDisposable()

    /** Shows the screen MainActivity starts with: the dashboard or the shop. */
    fun setCurrentScreen(screen: MainScreenStartState) {
        navigation.value = when (screen) {
            MainScreenStartState.DASHBOARD -> MainNavigation.HOME
            MainScreenStartState.SHOP -> MainNavigation.WEB_SHOP
        }
    }

    /** The firmware update the check found; the sprayer screen offers it. */
    var firmwareUpdate: com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse? = null

    /**
     * Asks the server for the active firmware update (UpdateState, whose FirmwareUpdateCallback keeps
     * the file URL under "fw_update_file_url" for FirmwareUpdateFetcher), only when a sprayer is
     * paired. A version newer than the sprayer's is reported to found (the app keeps no version of
     * the sprayer's firmware, so any released one counts); finished runs after every answer, also a
     * failed one, and at once when no sprayer is paired.
     */
    fun checkFirmwareUpdate(found: () -> Unit, finished: () -> Unit) {
        if (preferences.pairedDevices().isEmpty()) return finished()
        updateCheck.add(
            UpdateState(notifications.api, notifications.schedulers, sharedPrefs)
                .check(0f, {}, { firmwareUpdate = it; found(); finished() }, finished, { finished() })
        )
    }

    override fun onCleared() {
        updateCheck.clear()
        super.onCleared()
    }
}
