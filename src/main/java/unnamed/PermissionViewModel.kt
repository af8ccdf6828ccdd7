/*
 * Holds the signals of the notification permission screen and names the two skip outcomes as
 * aliases of them.
 */
package unnamed

import org.koin.java.KoinJavaComponent

/**
 * View model of the notification permission screen (NotificationPermissionFragment): nextEvent
 * moves on once the question is answered, closeEvent closes the screen.
 */
class PermissionViewModel : BaseViewModel() {
    /**
     * The action getters below return these same subject objects, so emitting on
     * questionnaireMissingAction emits on nextEvent.
     */
    val nextEvent = SignalSubject<Any>()
    /**
     * questionnaireDoneAction returns this very object.
     */
    val closeEvent = SignalSubject<Any>()

    /** The signed-in session, which tells whether the user's questionnaire is done. */
    val user: UserRepository get() = KoinJavaComponent.get(UserSessionManager::class.java)

    /** Skip with the questionnaire done: the screen closes (to the main screen). */
    val questionnaireDoneAction get() = closeEvent

    /** Skip without the questionnaire: the questionnaire comes next. */
    val questionnaireMissingAction get() = nextEvent
}
