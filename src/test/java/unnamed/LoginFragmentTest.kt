/*
 * Exercises the login and notification-permission screens of ProfileContainerActivity, built
 * through ProfileContainerIntents and fully set up by Robolectric. login opens the screen with the
 * email already filled, types the password and taps login. A valid login stores a token that the
 * server maps to the user and moves on to the questionnaire. A wrong password shows an error
 * dialog, and an account that isn't activated shows a choice dialog. An invalid email and a blank
 * password are marked in helper texts without adding a token. Skipping or granting the
 * notification permission also moves on to the questionnaire.
 */
package unnamed

import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest : AppKoinTest() {

    /** The account host opened on its login screen with [email], then login tapped with [password]. */
    private fun login(email: String, password: String): Pair<ProfileContainerActivity, LoginFragment> {
        val intent = ProfileContainerIntents.getStartIntent(RuntimeEnvironment.getApplication(), "login_screen", email)
        // setup() takes the activity through create, start and resume, so the login fragment is
        // attached before the lookup.
        val host = Robolectric.buildActivity(ProfileContainerActivity::class.java, intent).setup().get()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.container) as LoginFragment
        fragment.binding.passwordInput.setText(password)
        tap(fragment.binding.login)
        return host to fragment
    }

    @Test
    fun emailLoginKeepsTheSessionAndOpensTheQuestionnaire() {
        val (server, prefs) = AccountTestSupport.start()
        val user = AccountTestSupport.user(server, "ada@example.com", "secret123").apply { acceptsTerms = true; acceptsPolicy = true }
        val (host, _) = login("ada@example.com", "secret123")
        waitFor { host.isFinishing }
        // The token kept in prefs must be a server key that maps to this user's id, which ties the
        // saved session to the account.
        assertEquals(user.id, server.store.tokens[prefs.getToken()])
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordAndNotActivatedAccountAreTold() {
        val (server, _) = AccountTestSupport.start()
        AccountTestSupport.user(server, "ada@example.com", "secret123")
        // activated = false gives an account that exists but is not yet activated.
        AccountTestSupport.user(server, "late@example.com", "secret123", activated = false)

        val (host, fragment) = login("ada@example.com", "wrong-password")
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.wrong_user_data_error), AccountTestSupport.dialogMessage(fragment))

        val (_, late) = login("late@example.com", "secret123")
        // This case is detected by a GeneralChoiceDialog among the fragment's children, and its
        // message argument is compared below.
        waitFor { late.childFragmentManager.fragments.any { it is GeneralChoiceDialog } }
        val dialog = late.childFragmentManager.fragments.filterIsInstance<GeneralChoiceDialog>().single()
        assertEquals(host.getString(R.string.register_activation_dialog_message), dialog.arguments!!.getString("message"))
    }

    @Test
    fun invalidEmailAndEmptyPasswordAreMarkedWithoutARequest() {
        val (server, _) = AccountTestSupport.start()
        // tokens counts the server's sessions before the attempt; an unchanged count afterwards
        // shows that no login reached the server.
        val tokens = server.store.tokens.size
        val (host, fragment) = login("not-an-email", "")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(host.getString(R.string.email_invalid_error), fragment.binding.emailLayout.helperText.toString())
        // Only a blank password is checked here, and the message says so.
        assertEquals("Please enter your password", fragment.binding.passwordLayout.helperText.toString())
        assertEquals(tokens, server.store.tokens.size)
    }

    @Test
    fun skippingTheNotificationPermissionGoesOnToTheQuestionnaire() {
        AccountTestSupport.start()
        val intent = ProfileContainerIntents.getStartIntent(RuntimeEnvironment.getApplication(), "notification_permission_screen")
        val host = Robolectric.buildActivity(ProfileContainerActivity::class.java, intent).setup().get()
        tap(host.findViewById<android.view.View>(R.id.skipButton)!!)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals(true, host.isFinishing)
    }

    @Test
    fun grantingTheNotificationPermissionGoesOnToTheQuestionnaire() {
        AccountTestSupport.start()
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted up front, so the request made by the enable button finds it
        // already held.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val intent = ProfileContainerIntents.getStartIntent(app, "notification_permission_screen")
        val host = Robolectric.buildActivity(ProfileContainerActivity::class.java, intent).setup().get()
        tap(host.findViewById<android.view.View>(R.id.enableButton)!!)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
    }
}
