/*
 * Checks the main screen's dashboard under Robolectric. openDashboard starts the backend and signs
 * in a user whose questionnaire is already done. It can also drop that user's token from the
 * server's store, then picks a place and launches MainActivity. The tests read the dashboard
 * adapter's cards and toolbar title, follow the sprayer status text through connect, switch-off
 * and renewed advertising, and check that a forgotten token logs out to the welcome screen. The
 * lateinit prefs and host fields are set only by openDashboard, so each test calls it before
 * reading them.
 */
package unnamed

import backend.BackendServer
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest : AppKoinTest() {
    private lateinit var prefs: PreferencesHolder
    private lateinit var host: MainActivity

    /** The dashboard of a signed-in user in Split; a stale token is one the server has since forgotten (an expired session). */
    private fun openDashboard(staleToken: Boolean): DashboardFragment {
        val server = BackendServer.start()
        prefs = appPrefs()
        AccountTestSupport.signInWithQuestionnaire(server, "ada@example.com", skinType = 2) { firstName = "Ada" }
        // The token is removed on the server only and stays in prefs, so the app still sends it
        // and has it refused.
        if (staleToken) server.store.tokens.remove(prefs.getToken())
        choosePlace("Split")

        // The main screen opens on the dashboard.
        host = launch<MainActivity>()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.mainContainer) as DashboardFragment
        // The wait has two ways out. Cards arriving is one; the activity finishing is the other,
        // which the stale-token test needs because a logged-out dashboard may never fill its
        // adapter.
        waitFor { fragment.adapter.itemCount > 0 || host.isFinishing }
        return fragment
    }

    @Test
    fun dashboardShowsTheWeatherSkinAndNewsCardsTheServerSends() {
        val fragment = openDashboard(staleToken = false)

        val cards = fragment.adapter.items
        assertEquals("Split", (cards[0] as DashboardListItem.WeatherCardItem).city)
        assertEquals(2, (cards[1] as DashboardListItem.SkinCardItem).userData!!.skinType)
        // Every card after the weather card (index 0) and the skin card (index 1) must be news,
        // and there must be at least one news card.
        assertTrue(cards.drop(2).isNotEmpty() && cards.drop(2).all { it is DashboardListItem.NewsCardItem })
        assertEquals("Hello, Ada", fragment.binding.toolbar.title.toString())
    }

    @Test
    fun theSprayerStateFollowsTheSavedSprayersConnection() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        // Paired through the dashboard's sprayer status; its screen stays open, and the app is opened again on the dashboard.
        openDashboard(staleToken = false)
        host.pairSprayer()
        // A second MainActivity is launched and its shown fragment is used, so the status is read
        // from a fresh dashboard over a sprayer that is already paired.
        val fragment = launch<MainActivity>().shown() as DashboardFragment
        val status = { fragment.binding.bluetoothStatus.text.toString() }
        waitFor { status() == host.getString(R.string.state_connected) }
        assertEquals(host.getString(R.string.state_connected), status())

        sprayer.switchOff()
        waitFor { status() == host.getString(R.string.state_disconnected) }
        assertEquals(host.getString(R.string.state_disconnected), status())

        // Switched on again, the sprayer screen's scan connects it.
        sprayer.advertising = true
        waitFor { status() == host.getString(R.string.state_connected) }
        assertEquals(host.getString(R.string.state_connected), status())
    }

    @Test
    fun expiredSessionLogsOutToTheWelcomeScreen() {
        openDashboard(staleToken = true)

        // nextStartedActivity returns the intents the host started, in order. The first must open
        // the account host.
        val started = shadowOf(host).nextStartedActivity
        assertEquals("com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity", started.component!!.className)
        assertEquals("welcome_screen", started.getStringExtra("screen_type"))
        assertTrue(host.isFinishing)
        // Logging out clears the stored token in prefs.
        assertEquals("", prefs.getToken())
    }
}
