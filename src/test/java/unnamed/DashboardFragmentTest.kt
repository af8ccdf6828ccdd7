package unnamed

import android.content.Context
import android.os.Looper
import backend.BackendServer
import backend.User
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.elvera.ioniq.model.location.UserLocation
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ioniq.R
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest : AppKoinTest() {
    private lateinit var prefs: PreferencesHolder
    private lateinit var host: TestHost

    /** The dashboard of a signed-in user in Split; a stale token is one the server doesn't know. */
    private fun openDashboard(staleToken: Boolean): DashboardFragment {
        val server = BackendServer.start()
        val user = User("user-dashboard", "ada@example.com", null).apply {
            firstName = "Ada"; activated = true
            userData = JsonParser.parseString("""{"skinType":2,"skinTension":1,"flakySkin":1}""").asJsonObject
        }
        server.store.users[user.id] = user
        val context = RuntimeEnvironment.getApplication()
        prefs = PreferencesHolder(context.getSharedPreferences("dashboard-test", Context.MODE_PRIVATE))
        prefs.sharedPreferences.edit().putString("token", if (staleToken) "stale" else server.store.issueToken(user)).commit()
        val baseUrl = context.getString(R.string.api_base_url)
        val api = UserApi(Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, prefs)).build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java))
        val session = UserSessionManager(prefs, SchedulerProvider(), PreferencesRepository(prefs, api, SchedulerProvider()))
        session.updateLocation(UserLocation("Split, Croatia").apply { city = "Split"; latitude = 43.5081; longitude = 16.4402 })
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(module {
                factory { NewsViewModel(session, api, SchedulerProvider(), prefs, get()) }
                single { UnitsConverter(prefs) }
            })
        }

        host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(DashboardFragment(), addToBackStack = true, animate = false)
        val fragment = host.supportFragmentManager.let { it.executePendingTransactions(); it.findFragmentById(R.id.container) as DashboardFragment }
        var waited = 0
        while (fragment.adapter.itemCount == 0 && !host.isFinishing && waited < 10000) {
            Thread.sleep(50); waited += 50
            shadowOf(Looper.getMainLooper()).idle()
        }
        return fragment
    }

    @After
    fun stopAppKoin() {
        // Each test's App starts Koin again.
        stopKoin()
    }

    @Test
    fun dashboardShowsTheWeatherSkinAndNewsCardsTheServerSends() {
        val fragment = openDashboard(staleToken = false)

        val cards = fragment.adapter.items
        assertEquals("Split", (cards[0] as DashboardListItem.WeatherCardItem).city)
        assertEquals(2, (cards[1] as DashboardListItem.SkinCardItem).userData!!.skinType)
        assertTrue(cards.drop(2).isNotEmpty() && cards.drop(2).all { it is DashboardListItem.NewsCardItem })
        assertEquals("Hello, Ada", fragment.binding.toolbar.title.toString())
    }

    @Test
    fun expiredSessionLogsOutToTheWelcomeScreen() {
        @Suppress("DEPRECATION")
        if (!com.facebook.FacebookSdk.isInitialized()) com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        openDashboard(staleToken = true)

        val started = shadowOf(host).nextStartedActivity
        assertEquals("com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity", started.component!!.className)
        assertEquals("welcome_screen", started.getStringExtra("screen_type"))
        assertTrue(host.isFinishing)
        assertEquals("", prefs.getToken())
    }
}
