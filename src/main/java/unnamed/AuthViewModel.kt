package unnamed

import io.reactivex.disposables.CompositeDisposable

class AuthViewModel(
        val api: UserApi,
        val scheduler: SchedulerProvider,
        val user: UserRepository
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

    /**
     * The social sign-in SocialLoginFragment finishes: the provider's token and the provider
     * ("google" or "facebook"), and the screen's checkboxes (terms, privacy, newsletter).
     */
    var token: String = ""
    var provider: String = ""
    var isFormValid = false
    var isTermsAccepted = false
    var rememberMe = false
}
