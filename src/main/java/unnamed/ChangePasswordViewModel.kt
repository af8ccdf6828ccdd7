/*
 * Holds the change-password screen's typed text and its outgoing signals, together with api and
 * schedulers for the request. ChangePasswordFragment observes each SignalSubject.
 * CompletableResultObserver kind 0 emits loadedEvent first and then one of success, wrong old
 * password, error or network error.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * State of the change-password screen: the two typed passwords and one event per reaction of
 * ChangePasswordObserver (branch numbers in the comments). ChangePasswordClick validates, sends
 * auth/change-password and fires them.
 */
class ChangePasswordViewModel(
    val api: UserApi,
    val schedulers: SchedulerProvider
) : BaseViewModel() {
    /**
     * Holds this model's request subscriptions; ChangePasswordFragment clears it in onDestroy.
     */
    val disposables = CompositeDisposable()

    /**
     * Both start empty and are overwritten on every text change.
     */
    var oldPassword = ""
    var newPassword = ""

    // 0: changed, a toast and the screen closes
    val successEvent = SignalSubject<Any>()
    // 1: the server refused the change
    val errorEvent = SignalSubject<Any>()
    // 2 and 3: progress shown and hidden
    val loadingEvent = SignalSubject<Any>()
    val loadedEvent = SignalSubject<Any>()
    // 4: the old password is wrong
    val wrongOldPasswordEvent = SignalSubject<Any>()
    // 5 and 6: old password field empty, and valid again
    val oldPasswordEmptyEvent = SignalSubject<Any>()
    val oldPasswordValidEvent = SignalSubject<Any>()
    // 7 and 8: new password invalid, and valid again
    val newPasswordInvalidEvent = SignalSubject<Any>()
    val newPasswordValidEvent = SignalSubject<Any>()
    // 9: the request failed
    val networkErrorEvent = SignalSubject<Any>()
    // 10: no connection
    val noInternetEvent = SignalSubject<Any>()
}
