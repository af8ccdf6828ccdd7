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
        prefs.sharedPreferences.edit().putString("token", "t0k3n").commit()
        assertTrue(manager.hasToken())

        manager.updateUser(User().apply { firstName = "Ada" })

        // SessionTask writes on the io scheduler.
        val deadline = System.currentTimeMillis() + 5000
        while (prefs.sharedPreferences.getString("user_data", "").isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val saved = com.google.gson.Gson().fromJson(prefs.sharedPreferences.getString("user_data", ""), User::class.java)
        assertEquals("Ada", saved.firstName)
    }
}
