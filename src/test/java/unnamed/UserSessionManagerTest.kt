/*
 * Signs a user in against BackendServer, updates the session user through UserSessionManager and
 * checks that the change reaches shared preferences as JSON under "user_data".
 */
package unnamed

import com.elvera.ioniq.model.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionManagerTest : AppKoinTest() {
    @Test
    fun updatedUserIsSavedForTheNextStart() {
        val prefs = appPrefs()
        val manager = app<UserSessionManager>()
        val server = backend.BackendServer.start()
        signIn(AccountTestSupport.user(server, "ada@example.com", "secret123").email, "secret123")
        assertTrue(manager.hasToken())

        manager.updateUser(User().apply { firstName = "Ada" })

        // SessionTask writes on the io scheduler.
        waitFor { prefs.sharedPreferences.getString("user_data", "")!!.contains("Ada") }
        // Parses the stored JSON back with Gson to compare the field itself, not just its presence
        // in the text.
        val saved = com.google.gson.Gson().fromJson(prefs.sharedPreferences.getString("user_data", ""), User::class.java)
        assertEquals("Ada", saved.firstName)
    }
}
