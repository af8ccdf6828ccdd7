/*
 * Keeps the register form as plain mutable fields written by the fragment and exposes every
 * outcome as a SignalSubject. register() runs its checks in a fixed order, emits the errors of all
 * failing fields together, and sends the request only when everything passes. The result is
 * observed on the main scheduler, and its subscription is kept in disposables for the owner to
 * clear.
 */
package unnamed

import com.elvera.ioniq.model.user.request.UserRegisterBody
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * State of the register screen: the typed form and one event per reaction of ChangeListener (mode
 * numbers in the comments). register() validates and sends auth/sign-up (multipart, "data" part).
 */
class RegisterViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : BaseViewModel() {
    val disposables = CompositeDisposable()

    var firstName = ""
    var lastName = ""
    var email = ""
    var password = ""
    var termsAccepted = false
    var privacyAccepted = false
    var newsletter = false

    // 0 and 1: first name missing, and given again
    val firstNameError = SignalSubject<Any>()
    val firstNameValid = SignalSubject<Any>()
    // 2: terms or privacy not accepted
    val termsNotAccepted = SignalSubject<Any>()
    // 3: the request failed
    val requestError = SignalSubject<Any>()
    // 4: no connection
    val networkError = SignalSubject<Any>()
    // 5: an account with this email exists
    val userExists = SignalSubject<Any>()
    // 6: the email belongs to a social login
    val socialAccount = SignalSubject<Any>()
    // 7: registered, the activation mail is on its way
    val registered = SignalSubject<Any>()
    // 8 and 9: progress shown and hidden
    val loading = SignalSubject<Any>()
    val loaded = SignalSubject<Any>()
    // 10 and 11: email invalid, and valid again
    val emailError = SignalSubject<Any>()
    val emailValid = SignalSubject<Any>()
    // 12 and 13: password too short, and valid again
    val passwordError = SignalSubject<Any>()
    val passwordValid = SignalSubject<Any>()
    // 14 and 15: last name missing, and given again
    val lastNameError = SignalSubject<Any>()
    val lastNameValid = SignalSubject<Any>()

    /**
     * Checks every field (each wrong one shows its error), then the terms, then sends the form; the
     * password is sent Base64 encoded, as at sign-in.
     */
    fun register(online: Boolean) {
        // Going offline stops before any field check, so no field errors show without a
        // connection.
        if (!online) {
            networkError.emit()
            return
        }
        // Each check runs even after an earlier one fails. Example: a blank first name and a
        // password Validators rejects emit firstNameError and passwordError, then return.
        val firstNameOk = firstName.isNotBlank()
        if (!firstNameOk) firstNameError.emit()
        val lastNameOk = lastName.isNotBlank()
        if (!lastNameOk) lastNameError.emit()
        val emailOk = EmailValidator.isValid(email.trim())
        if (!emailOk) emailError.emit()
        val passwordOk = Validators.isValidPassword(password)
        if (!passwordOk) passwordError.emit()
        if (!(firstNameOk && lastNameOk && emailOk && passwordOk)) return
        // Terms are checked only after all fields pass, so termsNotAccepted never shows together
        // with field errors.
        if (!termsAccepted || !privacyAccepted) {
            termsNotAccepted.emit()
            return
        }
        // Names and email are trimmed before sending; "android" and the current language go with
        // every request.
        val body = UserRegisterBody(firstName.trim(), lastName.trim(), email.trim(), encodeBase64(password), newsletter, "android", UserApi.language())
        // The body is serialized by Gson and sent with the application/json media type.
        val data = Gson().toJson(body).toRequestBody("application/json".toMediaTypeOrNull())
        // loading is emitted just before the request and both outcomes emit loaded first, so the
        // progress is always hidden again.
        loading.emit()
        val observer = api.service.signUp(data)
            .subscribeOn(scheduler.ioScheduler)
            .observeOn(scheduler.mainScheduler)
            .subscribe({
                loaded.emit()
                registered.emit()
            }, { error ->
                loaded.emit()
                // Only HTTP 409 means the email is taken; any other HTTP code and any non-HTTP
                // error give requestError.
                if (error is HttpException && error.code() == 409) userExists.emit() else requestError.emit()
            })
        // Clearing disposables cancels the request if it is still in flight.
        disposables.add(observer)
    }
}
