/*
 * Holds the subscriptions of the terms acceptance and three signal streams, userState, errorState
 * and successState, that the screen observes. All subscriptions end when the view model is
 * cleared.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * State of the terms and privacy screen outside the splash flow (after login or social sign-in):
 * the acceptance request and its outcome. session is the signed-in user's session, which a user
 * who goes back without accepting leaves.
 */
class TermsViewModel(
    val api: UserApi,
    val schedulers: SchedulerProvider,
    val session: UserSessionManager
) : BaseViewModel() {
    /**
     * Owns subscriptions that live as long as the view model. dispose, not clear, runs in
     * onCleared, so anything added afterwards is disposed at once.
     */
    val disposables = CompositeDisposable()

    val userState = SignalSubject<Any>()
    val errorState = SignalSubject<Any>()
    val successState = SignalSubject<Any>()

    /**
     * The running acceptance request; a new request replaces it.
     */
    var termsDisposable: Disposable? = null

    override fun onCleared() {
        disposables.dispose()
        // termsDisposable is kept outside disposables, so it needs its own dispose; ?. skips it
        // when no request was ever set.
        termsDisposable?.dispose()
        super.onCleared()
    }
}
