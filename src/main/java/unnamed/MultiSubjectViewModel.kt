/*
 * Holds only state for a screen: a CompositeDisposable for subscriptions, ten SignalSubject
 * streams including sink, and a mutable query string. The class defines no methods, so other code
 * emits to and subscribes to these fields directly.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class MultiSubjectViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : BaseViewModel() {

    val cache = CompositeDisposable()
    val loadState = SignalSubject<Any>()
    val errorState = SignalSubject<Any>()
    val successState = SignalSubject<Any>()
    val refreshState = SignalSubject<Any>()
    val dismissState = SignalSubject<Any>()
    val cancelState = SignalSubject<Any>()
    val sink = SignalSubject<Any>()
    val startState = SignalSubject<Any>()
    val stopState = SignalSubject<Any>()
    val resetState = SignalSubject<Any>()
    var query = ""
}
