package unnamed

import io.reactivex.disposables.CompositeDisposable

class AuthViewModel(
        val api: UserApi,
        val scheduler: SchedulerProvider
) : BaseViewModel() {
    /**
     * Disposing this cancels every subscription added to it.
     */
    val disposables = CompositeDisposable()

    val loadingSubject = SignalSubject<Any>()
    val loginStartSubject = SignalSubject<Any>()
    val errorSubject = SignalSubject<Any>()
    val invalidInputSubject = SignalSubject<Any>()
    val successSubject = SignalSubject<Any>()
    val navigationSubject = SignalSubject<Any>()
    val offlineSubject = SignalSubject<Any>()
    val retrySubject = SignalSubject<Any>()
    val dismissSubject = SignalSubject<Any>()

    /**
     * Starts as an empty string and is never null.
     */
    var input: String = ""
}
