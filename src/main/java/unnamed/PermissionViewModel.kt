package unnamed

/**
 * View model of the notification permission screen (NotificationPermissionFragment): nextEvent
 * moves on once the question is answered, closeEvent closes the screen.
 */
class PermissionViewModel : BaseViewModel() {
    val nextEvent = SignalSubject<Any>()
    val closeEvent = SignalSubject<Any>()
}
