package unnamed

class AuthViewModel(
        val api: UserApi,
        val scheduler: SchedulerProvider
) : BaseViewModel() {
    /**
     * Disposing this cancels every subscription added to it.
     */
    val disposables = CompositeDisposable()

    val loadingSubject = SignalSubject()
    val loginStartSubject = SignalSubject()
    val errorSubject = SignalSubject()
    val invalidInputSubject = SignalSubject()
    val successSubject = SignalSubject()
    val navigationSubject = SignalSubject()
    val offlineSubject = SignalSubject()
    val retrySubject = SignalSubject()
    val dismissSubject = SignalSubject()

    /**
     * Starts as an empty string and is never null.
     */
    var input: String = ""
}
