package unnamed

import android.app.Application
import android.content.Context
import com.elvera.ioniq.model.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

// A plain Application: App starts Koin, which may run only once in this JVM (AppStartTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSessionManagerTest {
    @Test
    fun updatedUserIsSavedForTheNextStart() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("session", Context.MODE_PRIVATE))
        val schedulers = SchedulerProvider()
        val api = UserApi(Retrofit.Builder().baseUrl("http://127.0.0.1:8089/").build().create(ApiService::class.java))
        val manager = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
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
