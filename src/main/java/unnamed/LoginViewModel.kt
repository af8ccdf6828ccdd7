/*
 * Holds the email login screen's typed input and its one-shot signals, and lets the not-activated
 * dialog ask the server to send the activation mail again. resendActivation emits loginStarted and
 * sends the request on the io scheduler. Back on the main scheduler, it emits loginFinished
 * followed by exactly one of activationMailSent, wrongEmail or requestError. Each request's
 * subscription is collected in disposables.
 */
package unnamed

import com.elvera.ioniq.model.user.request.EmailBody
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException

/**
 * State of the email login screen: the typed email and password and one event per reaction of
 * LoginObserver (branch numbers in the comments). ThrottledClickListener7 validates and sends
 * auth/sign-in.
 */
class LoginViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider,
    val user: UserRepository
) : BaseViewModel() {
    /**
     * Disposing or clearing this composite cancels every subscription added to it, including a
     * resend that has not answered yet.
     */
    val disposables = CompositeDisposable()

    /**
     * Both start empty; nothing in this class checks or trims them.
     */
    var email = ""
    var password = ""

    // 0: the password field is valid again
    val passwordValid = SignalSubject<Any>()
    // 1: the request failed
    val requestError = SignalSubject<Any>()
    // 2: no connection
    val networkError = SignalSubject<Any>()
    // 3: wrong email or password
    val wrongCredentials = SignalSubject<Any>()
    // 4: the account is not activated yet; the dialog offers to resend the mail
    val notActivated = SignalSubject<Any>()
    // 5: the activation mail was sent again
    val activationMailSent = SignalSubject<Any>()
    // 6: no account with this email
    val wrongEmail = SignalSubject<Any>()
    // 7: the email belongs to a social login
    val socialAccount = SignalSubject<Any>()
    // 8: terms and privacy to accept, Pair(isOpt, showTerms)
    val showTerms = SignalSubject<Any>()
    // 9 to 12: where a signed-in user goes next
    val openMain = SignalSubject<Any>()
    val openNotificationPermission = SignalSubject<Any>()
    val openQuestionnaire = SignalSubject<Any>()
    val openForgotPassword = SignalSubject<Any>()
    // 13 and 14: progress shown and hidden
    val loginStarted = SignalSubject<Any>()
    val loginFinished = SignalSubject<Any>()
    // 15 and 16: the email is invalid, the password is empty
    val emailError = SignalSubject<Any>()
    val passwordError = SignalSubject<Any>()
    // 17: the email field is valid again
    val emailValid = SignalSubject<Any>()

    /**
     * Asks the server to send the activation mail to email again (from the not-activated dialog).
     */
    fun resendActivation(email: String) {
        // Emitted before subscribing, and both outcomes emit loginFinished, so every progress
        // start is matched by one finish.
        loginStarted.emit()
        // Subscribing starts the request; the subjects below are only emitted from the main
        // scheduler, after observeOn.
        val observer = api.service.resendActivationMail(EmailBody(email, UserApi.language()))
            .subscribeOn(scheduler.ioScheduler)
            .observeOn(scheduler.mainScheduler)
            .subscribe({
                // Progress is hidden first, so the loader is already gone when activationMailSent
                // is emitted.
                loginFinished.emit()
                activationMailSent.emit()
            }, { error ->
                loginFinished.emit()
                // An unknown email is told apart from a failed request.
                if (error is HttpException && error.code() == 404) wrongEmail.emit() else requestError.emit()
            })
        disposables.add(observer)
    }
}
