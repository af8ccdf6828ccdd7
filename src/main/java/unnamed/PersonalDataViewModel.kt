/*
 * Data flows from the BLE connection and the personal data handler into LiveData and a subject
 * that the screens observe. load publishes the stored personal data to state and starts the
 * connection. The connect callback and the three notification subscriptions all funnel into
 * refresh, which republishes events from the current sprayerData. setBodyPart resets the pausable
 * timer to the computed spraying time. The timer's ticks then publish the seconds sprayed to
 * sprayProgress until completion.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.SprayerErrors
import com.elvera.ioniq.model.spraytutorial.BodyParts
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import io.reactivex.subjects.PublishSubject

/**
 * The spray tutorial's personal data and dosage slider, shared by its screens through the host
 * activity. cartridge is the type of the cartridge in the sprayer, whose dosage the slider sets.
 * events tells the screens whether the sprayer is connected, with its data (SprayerState).
 * The guided spraying (CartridgeFragment) sprays one body part at a time: its spraying time comes
 * from the personal data and the dosage, and its countdown (timer) runs while the sprayer sprays,
 * reporting the seconds sprayed on sprayProgress; sprayerErrors carries the sprayer's errors and
 * spraying mode, tutorialResult the result of a finished part, connectionEvents the connection's
 * failures.
 */
class PersonalDataViewModel(
    val sprayerBleConnection: SprayerBleConnection,
    val personalDataManager: SprayTutorialPersonalDataHandler,
    val sprayerBleSubscriber: SprayerBleSubscriber,
    val preferences: DeviceApi
) : BaseViewModel() {

    /**
     * Receives the personal data once the handler has read it, through load.
     */
    val state = MutableLiveData<TutorialState>()

    /**
     * Only refresh and handleError write here, and each write replaces the previous state.
     */
    val events = MutableLiveData<SprayerState>()

    /**
     * Starts as UNKNOWN and is overwritten only by refresh while connected. Slider and dosage
     * calls made before the first connected refresh therefore use UNKNOWN.
     */
    var cartridge: CartridgeType = CartridgeType.UNKNOWN

    /** The last data the sprayer reported. */
    var sprayerData: BluetoothSprayerData = BluetoothSprayerData()

    /**
     * Reads the stored personal data and sends it as a PersonalDataState, and opens the saved
     * sprayer's connection, whose readings then send the sprayer's state (the screens refresh it).
     */
    fun load() {
        // The callback uses state.value, which LiveData accepts only on the main thread, so the
        // handler must call back there.
        personalDataManager.initPersonalData(cartridge) { state.value = PersonalDataState(it) }
        openConnection()
    }

    /**
     * Sends the sprayer's state: connected with its data (whose cartridge the slider is then for),
     * or disconnected.
     */
    fun refresh() {
        // The connection is checked at each call. After the link drops, this publishes
        // DisconnectedState even if sprayerData still holds earlier readings.
        if (sprayerBleConnection.isConnected()) {
            // Switching the cartridge here changes which stored slider value sprayProgress() and
            // saveProgress read and write.
            cartridge = sprayerData.cartridge.cartridgeType
            events.value = ConnectedState(sprayerData)
        } else {
            events.value = DisconnectedState.INSTANCE
        }
    }

    /** The dosage slider's value for the cartridge: the stored one, else its default. */
    fun sprayProgress(): Int = personalDataManager.getSliderValue(cartridge)

    /** Keeps the slider's value for the cartridge. */
    fun saveProgress(progress: Int) {
        personalDataManager.storeSliderValue(cartridge, progress)
    }

    /**
     * setBodyPart sets this to null, meaning a new part with no progress yet. The timer publishes
     * SprayProgressUpdate on each tick and SprayProgressComplete at the end.
     */
    val sprayProgress = MutableLiveData<SprayProgressState?>()

    val sprayerErrors = MutableLiveData<SprayerErrors>()

    val tutorialResult = MutableLiveData<TutorialResult>()

    /**
     * A PublishSubject keeps nothing, so a failure emitted before a subscriber attaches is never
     * seen by that subscriber.
     */
    val connectionEvents: PublishSubject<Throwable> = PublishSubject.create()

    /**
     * The timer ticks every 1000 ms and publishes the seconds sprayed, which is the spraying time
     * minus the seconds left. For example, with sprayingTime 30 and 12 000 ms left it publishes
     * 18.0. Its length is 0 until setBodyPart sets remainingTime.
     */
    val timer = CountDownTimerPausable(0L, 1000L, { millisLeft ->
        sprayProgress.value = SprayProgressUpdate(personalDataManager.sprayingTime - millisLeft / 1000f)
    }, { sprayProgress.value = SprayProgressComplete })

    /** The tutorial's body parts, their order and spraying time, under the spraying screens' names. */
    val sprayTutorial: SprayTutorialPersonalDataHandler get() = personalDataManager

    /**
     * sprayTutorial, bodyParts and spraySequenceItem all return the same personalDataManager.
     */
    val bodyParts: SprayTutorialPersonalDataHandler get() = personalDataManager

    val spraySequenceItem: SprayTutorialPersonalDataHandler get() = personalDataManager

    /** The sprayer's data, whose cartridge picks the guided spraying's video. */
    val spraySession: BluetoothSprayerData get() = sprayerData

    /** Connects the saved sprayer unless it is connected; a failure goes to connectionEvents. */
    fun openConnection() {
        // If already connected, this publishes the current state at once instead of connecting
        // again.
        if (sprayerBleConnection.isConnected()) {
            refresh()
        } else {
            // The first lambda receives the connection failure and the second runs on success. The
            // notification listeners are subscribed only after a successful connect.
            sprayerBleConnection.connectSaved({ connectionEvents.onNext(it) }, {
                refresh()
                setupBleLiseners()
            })
        }
    }

    /**
     * Listens to the sprayer's state, alerts and levels; each report sends the sprayer's state
     * again, each failure goes to handleError.
     */
    fun setupBleLiseners() {
        // 16, 17 and 18 are the CallbackDispatcher kinds passed through onError. Every
        // notification type triggers the same refresh.
        sprayerBleSubscriber.subscribeToStateNotifications(onError(16)) { refresh() }
        sprayerBleSubscriber.subscribeToAlertNotifications(onError(17)) { refresh() }
        sprayerBleSubscriber.subscribeToLevelNotifications(onError(18)) { refresh() }
    }

    /** handleError as CallbackDispatcher kinds 16–20 hand it on. */
    private fun onError(kind: Int): (Throwable) -> Unit = {
        CallbackDispatcher(1, this, PersonalDataViewModel::class.java, "handleError", "handleError(Ljava/lang/Throwable;)V", 0, kind)(it)
    }

    /** A failure of the sprayer's link: its data is no longer known and it counts as disconnected. */
    fun handleError(throwable: Throwable) {
        // Replaced with a fresh BluetoothSprayerData, so a later refresh does not republish the
        // old readings.
        sprayerData = BluetoothSprayerData()
        events.value = DisconnectedState.INSTANCE
    }

    /**
     * Sprays the body part next: its spraying time from the dosage the slider keeps for the
     * cartridge, and a paused countdown of that time.
     */
    fun setBodyPart(bodyPart: BodyParts) {
        // The calls run in this order: select the part, compute the lotion amount from the slider
        // value as a Float, then compute the spraying time, which arrives through the callback.
        personalDataManager.selectBodyPart(bodyPart)
        personalDataManager.calculateLotionAmount(sprayProgress().toFloat(), cartridge)
        personalDataManager.calculateSprayingTime(cartridge) { seconds ->
            timer.countDownTimer?.cancel()
            // Seconds become milliseconds, so 12.5 s gives 12 500. toLong drops any fraction of a
            // millisecond.
            timer.remainingTime = (seconds * 1000).toLong()
            // The timer is left paused so nothing counts down yet. Clearing sprayProgress removes
            // the previous part's progress from the screens.
            timer.isPaused = true
            sprayProgress.value = null
        }
    }

    /** The user confirms that spraying has started: the countdown runs as in the sprayer's spraying mode. */
    fun confirmSprayingStarted() {
        // Only the hvError field of the last reported errors is replaced. copy keeps the rest, and
        // sprayerData itself is unchanged.
        sprayerErrors.value = sprayerData.errors.copy(hvError = HvError.SPRAYING_MODE_ACTIVATED)
    }

    /** A body part (or a pair of them) is sprayed: the result shows the user's name. */
    fun onBodyPartCompleted() {
        // Reads the personal data again, but publishes it as TutorialResultReady on
        // tutorialResult, not on state.
        personalDataManager.initPersonalData(cartridge) { tutorialResult.value = TutorialResultReady(it) }
    }
}
