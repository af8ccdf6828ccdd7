package unnamed

import android.content.Context

class LocationViewModel(
    val user: UserRepository,
    notifications: PreferencesRepository,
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
}
