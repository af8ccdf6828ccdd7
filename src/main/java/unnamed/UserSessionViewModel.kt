/*
 * Holds the user API, a scheduler and the user repository for a screen, with a disposable group
 * for requests and a subject for events.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class UserSessionViewModel(
        val api: UserApi,
        val scheduler: SchedulerProvider,
        val user: UserRepository
) : BaseViewModel() {
    val requestQueue = CompositeDisposable()

    val eventBus = SignalSubject<Any>()
}
