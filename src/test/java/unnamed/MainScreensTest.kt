package unnamed

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.google.gson.JsonParser
import com.ioniq.R
import com.polidea.rxandroidble2.RxBleClient
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

/** The main screens as a signed-in user in Split meets them, from MainActivity's dashboard. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest : AppKoinTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = GlobalContext.get().get<DeviceApi>() as PreferencesHolder

    @After
    fun stopAppKoin() {
        BackendServer.start().clock = { System.currentTimeMillis() }
        stopKoin()
    }

    /** The dashboard of a signed-in user (skin type 2) in Split at noon in summer, no sprayer paired. */
    private fun openDashboard(): Pair<MainActivity, DashboardFragment> {
        val server = BackendServer.start()
        server.clock = { Instant.parse("2026-07-01T10:00:00Z").toEpochMilli() }
        val user = backend.User(server.store.newId("user"), "sam@example.com", null).apply {
            firstName = "Sam"; activated = true; acceptsTerms = true; acceptsPolicy = true
            userData = JsonParser.parseString("""{"skinType":2,"skinTension":1,"flakySkin":1}""").asJsonObject
        }
        server.store.users[user.id] = user
        prefs.sharedPreferences.edit().putString("token", server.store.issueToken(user)).commit()
        val session = GlobalContext.get().get<UserRepository>() as UserSessionManager
        session.user.questionnaireData.skinType = SkinType.TYPE_2
        session.updateLocation(UserLocation("Split, Croatia").apply { city = "Split"; latitude = 43.5081; longitude = 16.4402 })
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        // The stand-in sprayer's client in place of Bluetooth.
        loadKoinModules(module { single<RxBleClient> { FakeSprayer().client } })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as DashboardFragment
        AccountTestSupport.waitFor { dashboard.adapter.itemCount > 0 }
        dashboard.binding.suggestionsList.apply { measure(1080, 5000); layout(0, 0, 1080, 5000) }
        return main to dashboard
    }

    private fun card(dashboard: DashboardFragment, position: Int): View =
        dashboard.binding.suggestionsList.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun dashboardGreetsTheUserAndShowsTheSprayerStateWithoutAnUpdateOffer() {
        val (main, dashboard) = openDashboard()
        assertEquals(app.getString(R.string.dashboard_toolbar_title, "Sam"), dashboard.binding.toolbar.title.toString())
        assertEquals(app.getString(R.string.state_disconnected), dashboard.binding.bluetoothStatus.text.toString())
        // No sprayer is paired, so no firmware update is offered.
        assertNull(main.updateDialog)
    }

    @Test
    fun newsCardTapMarksTheNewsReadAndOpensIt() {
        val (main, dashboard) = openDashboard()
        val news = dashboard.adapter.items.indexOfFirst { it is com.elvera.ioniq.model.dashboard.ui.DashboardListItem.NewsCardItem }
        val id = (dashboard.adapter.items[news] as com.elvera.ioniq.model.dashboard.ui.DashboardListItem.NewsCardItem).news.id
        card(dashboard, news).performClick()
        AccountTestSupport.waitFor { prefs.sharedPreferences.getString("read_posts", "")!!.contains(id) }
        assertTrue(prefs.sharedPreferences.getString("read_posts", "")!!.contains(id))
        assertEquals("dashboard_news_details", shadowOf(main).nextStartedActivity.getStringExtra("screen_type"))
    }

    /** The weather card opens the today screen, as MainActivity opens it; it waits for the place's data. */
    private fun openToday(): ScopeOwner {
        val (main, dashboard) = openDashboard()
        card(dashboard, 0).performClick()
        val today = shadowOf(main).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, today.component!!.className)
        val weather = Robolectric.buildActivity(WeatherActivity::class.java, today).setup().get()
        val fragment = weather.supportFragmentManager.findFragmentById(R.id.container) as ScopeOwner
        AccountTestSupport.waitFor { fragment.binding.factorValueTextView.text.isNotEmpty() }
        return fragment
    }

    @Test
    fun weatherCardOpensTodayWithTheSpfUvAndSunburnExplanation() {
        val fragment = openToday()
        val binding = fragment.binding
        val api = GlobalContext.get().get<UserApi>()
        assertEquals(api.service.calculateSpf(43.5081, 16.4402, 2).blockingGet().factor, binding.factorValueTextView.text.toString())
        assertEquals("Split", binding.cityTextView.text.toString())
        assertTrue(binding.uvIndexTextView.text.isNotEmpty())
        assertEquals(View.VISIBLE, binding.contentContainer.visibility)
        assertEquals(View.GONE, binding.noInternetContainer.root.visibility)

        // The info button opens the sunburn explanation, which has its text.
        binding.info.performClick()
        val explanation = Robolectric.buildActivity(WeatherActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        val text = explanation.findViewById<android.view.ViewGroup>(R.id.textContainer)!!.getChildAt(0) as TextView
        assertEquals(app.getString(R.string.sunburn_explanation_text), text.text.toString())
    }

    @Test
    fun reminderDialogOffersToTurnOnWhatItTurnsOn() {
        val fragment = openToday()
        fragment.binding.reminderToggle.performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<GeneralChoiceDialog>().single()
        val confirm = dialog.requireView().findViewById<TextView>(R.id.btnConfirm)!!
        assertEquals("Turn on", confirm.text.toString())
        confirm.performClick()
        assertTrue(prefs.isReminderEnabled())
    }
}
