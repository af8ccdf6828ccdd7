/*
 * Wraps the ApiService proxy and adds the language code the auth requests carry. sendEmail is the
 * only call built here; other calls go through service directly.
 */
package unnamed

import com.elvera.ioniq.model.user.request.EmailBody
import io.reactivex.Completable
import java.util.Locale

/**
 * The app's way to its server: the view models and repositories make their calls through
 * [service], the Retrofit proxy of ApiService.
 */
class UserApi(val service: ApiService) {
    /**
     * language is read from the default Locale on every call, so a locale change shows in the next
     * request.
     */
    companion object {
        /**
         * The "language" the auth requests carry (forgot password, activation mail, social
         * login): the device's language code, e.g. "en".
         */
        @JvmStatic
        fun language(): String = Locale.getDefault().language
    }

    /** A new activation link to [email] (auth/resend-activation-mail), in the app's language. */
    fun sendEmail(email: String): Completable = service.resendActivationMail(EmailBody(email, language()))
}
