/*
 * Records a successful sign-in on the user session in one fixed sequence.
 */
package unnamed

import com.elvera.ioniq.model.user.response.AuthorizationResponse

/** What every sign-in (email, Google, Facebook) keeps of its answer. */
object LoginResults {
    /**
     * Stores the session token (AuthorizationInterceptor sends it from then on), marks the user
     * signed in and copies the answer's user onto the session's user.
     */
    @JvmStatic
    fun signedIn(user: UserRepository, response: AuthorizationResponse, email: String) {
        // user must be a UserSessionManager whose sharedPrefs is a PreferencesHolder, or the casts
        // throw ClassCastException.
        val session = user as UserSessionManager
        val prefs = session.sharedPrefs as PreferencesHolder
        // apply() updates the stored token in memory at once and writes it to disk later.
        prefs.sharedPreferences.edit().putString("token", response.token).apply()
        prefs.setLoginState(true, System.currentTimeMillis())
        session.user.email = email
        BaseViewModel.applyAuthorizationResponse(user, response)
    }
}
