/*
 * Holds the signed-in user in memory and reads and clears the session token in shared preferences.
 * logout deletes this device's notification tokens on the server and clears the stored token. It
 * also ends any unexpired Facebook login, marks the login state false, replaces the user with an
 * empty one and calls refreshUser. updateUser and clearQuestionnaire copy data into the existing
 * user object before refreshUser, which runs SessionTask on the io scheduler.
 */
package unnamed

import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.model.notifications.DeleteTokenBody
import com.elvera.ioniq.model.questionnaire.QuestionnaireData
import com.elvera.ioniq.model.user.User
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import io.reactivex.Completable

class UserSessionManager(val sharedPrefs: DeviceApi, val schedulers: SchedulerProvider, val notifications: PreferencesRepository) : UserRepository {
    var user: User = User()
    fun hasToken(): Boolean {
        // sharedPrefs must be a PreferencesHolder, or the cast throws.
        val token = (sharedPrefs as PreferencesHolder).sharedPreferences.getString("token", "")
        // A missing or null token counts as empty, so hasToken returns false after logout writes
        // an empty token.
        return (token ?: "").length > 0
    }
    fun logout() {
        val deviceId = (notifications.sharedPrefs as PreferencesHolder).sharedPreferences.getString("device_id", "") ?: ""
        val body = DeleteTokenBody(deviceId)
        val tokenObserver = LoggingObserver(0)
        // The delete request is only started here; logout goes on without waiting for it, and the
        // observer is added to the repository's disposables.
        notifications.api.service.deleteNotificationTokens(body)
            .subscribeOn(notifications.schedulers.ioScheduler)
            .observeOn(notifications.schedulers.mainScheduler)
            .subscribe(tokenObserver)
        notifications.disposables.add(tokenObserver)
        val prefs = sharedPrefs as PreferencesHolder
        prefs.sharedPreferences.edit().putString("token", "").apply()
        val accessToken = AccessToken.getCurrentAccessToken()
        // The Facebook logout runs only when a current token exists and has not expired.
        if (accessToken != null && !accessToken.isExpired) {
            LoginManager.getInstance().logOut()
        }
        prefs.setLoginState(false, -1L)
        // The user is replaced before refreshUser, so the task sees the empty user.
        user = User()
        refreshUser()
    }

    var pendingMessage: String = ""
    /**
     * The token the app started with, kept by the splash screen before the session is refreshed.
     */
    var oldToken: String = ""
    /**
     * Set once the stored user has been read back at start.
     */
    var userLoaded: Boolean = false
    var isFresh: Boolean = true

    fun refreshUser() {
        // The observer is not stored, so nothing here disposes the task once it has started.
        val observer = LoggingObserver(2)
        Completable.fromAction(SessionTask(this, 8))
            .subscribeOn(schedulers.ioScheduler)
            .observeOn(schedulers.mainScheduler)
            .subscribe(observer)
    }
    /**
     * Only the listed fields are copied, so fields such as location keep their values, and holders
     * of the same user object see the changes.
     */
    override fun updateUser(userResponseModels: User) {
        // update the private state
        user.questionnaireData = userResponseModels.questionnaireData
        user.firstName = userResponseModels.firstName
        user.lastName = userResponseModels.lastName
        user.email = userResponseModels.email
        user.profileImage = userResponseModels.profileImage
        user.userId = userResponseModels.userId
        user.socialLogin = userResponseModels.socialLogin
        user.hasQuestionnaireData = userResponseModels.hasQuestionnaireData
        user.acceptsPolicy = userResponseModels.acceptsPolicy
        user.acceptsTerms = userResponseModels.acceptsTerms
        refreshUser()
    }
    fun clearQuestionnaire() {
        user.hasQuestionnaireData = false
        user.questionnaireData = QuestionnaireData()
        // Passing user to updateUser copies its fields onto themselves, so the call's effect here
        // is the refreshUser it ends with.
        updateUser(user)
    }
    fun updateLocation(location: UserLocation) {
        user.location = location
        user.location.latitude = location.latitude
        user.location.longitude = location.longitude
    }
}
