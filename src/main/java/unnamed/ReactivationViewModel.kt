/*
 * Holds the email typed on the resend-activation screen and one SignalSubject per outcome. The
 * screen emits and observes these subjects, and requests are added to disposables so that the
 * owner can clear them.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * State of the resend-activation screen (SettingsFragment2): the typed email and its events.
 * EmailLambda validates and sends auth/resend-activation-mail; CompletableResultObserver (kind 2)
 * reports the answer.
 */
class ReactivationViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : BaseViewModel() {
    val disposables = CompositeDisposable()

    var email = ""

    val loading = SignalSubject<Any>()
    val loaded = SignalSubject<Any>()
    val invalidEmail = SignalSubject<Any>()
    val emailValid = SignalSubject<Any>()
    val mailSent = SignalSubject<Any>()
    val wrongEmail = SignalSubject<Any>()
    val requestError = SignalSubject<Any>()
    val networkError = SignalSubject<Any>()

    /** The names the debounced send button (EmailClickListener) uses for the same events. */
    val invalidEmailSignal get() = invalidEmail
    /**
     * Each alias getter returns the existing subject object, so emitting through either name
     * reaches the same observers.
     */
    val progressSignal get() = loading
    val noConnectionSignal get() = networkError
    val schedulers get() = scheduler
}
