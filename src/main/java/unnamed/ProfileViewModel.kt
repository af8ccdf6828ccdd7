/*
 * A view model that holds its injected API, device API, scheduler provider and user repository. It
 * also holds three boolean flags and one CompositeDisposable. It has sixteen SignalSubject
 * instances and four string fields. Every flag starts false, every string starts empty, and each
 * subject is its own instance created with the view model.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class ProfileViewModel(
    val api: UserApi,
    val prefs: DeviceApi,
    val scheduler: SchedulerProvider,
    val user: UserRepository
) : BaseViewModel() {
    var refreshing: Boolean = false
    var paused: Boolean = false
    var loading: Boolean = false
    /**
     * Subscriptions added here can all be disposed together in one call.
     */
    val queue: CompositeDisposable = CompositeDisposable()
    /**
     * The sixteen subjects are separate objects and share no state.
     */
    val cache1: SignalSubject<Any> = SignalSubject<Any>()
    val cache2: SignalSubject<Any> = SignalSubject<Any>()
    val cache3: SignalSubject<Any> = SignalSubject<Any>()
    val cache4: SignalSubject<Any> = SignalSubject<Any>()
    val cache5: SignalSubject<Any> = SignalSubject<Any>()
    val cache6: SignalSubject<Any> = SignalSubject<Any>()
    val cache7: SignalSubject<Any> = SignalSubject<Any>()
    val cache8: SignalSubject<Any> = SignalSubject<Any>()
    val cache9: SignalSubject<Any> = SignalSubject<Any>()
    val cache10: SignalSubject<Any> = SignalSubject<Any>()
    val cache11: SignalSubject<Any> = SignalSubject<Any>()
    val cache12: SignalSubject<Any> = SignalSubject<Any>()
    val cache13: SignalSubject<Any> = SignalSubject<Any>()
    val cache14: SignalSubject<Any> = SignalSubject<Any>()
    val cache15: SignalSubject<Any> = SignalSubject<Any>()
    val cache16: SignalSubject<Any> = SignalSubject<Any>()
    /**
     * The four names start as empty strings, not null.
     */
    var nameFirst: String = ""
    var nameSecond: String = ""
    var nameThird: String = ""
    var nameFourth: String = ""
}
