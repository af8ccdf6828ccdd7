package unnamed

import java.util.Locale

/**
 * The app's way to its server: the view models and repositories make their calls through
 * [service], the Retrofit proxy of ApiService.
 */
class UserApi(val service: ApiService) {
    companion object {
        /**
         * The "language" the auth requests carry (forgot password, activation mail, social
         * login): the device's language code, e.g. "en".
         */
        @JvmStatic
        fun language(): String = Locale.getDefault().language
    }
}
