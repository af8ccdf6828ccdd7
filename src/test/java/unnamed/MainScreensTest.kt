/*
 * Drives the app's main screens end to end under Robolectric, against a local BackendServer whose
 * clock is pinned to a summer noon. Each test first calls signIn, which seeds an account with skin
 * type 2, can save Split as the place and can grant location permissions, and then builds the
 * activities a user would reach and taps through them. Robolectric does not follow activity
 * starts, so each hop reads the started intent from the shadow and builds the next activity from
 * it by hand. Asynchronous loading is awaited with waitFor or by idling the main looper, and
 * stopAppKoin undoes the Koin context and the server clock after each test.
 */
package unnamed

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.ioniq.R
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

/** The main screens as a signed-in user in Split meets them, from MainActivity's dashboard. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest : AppKoinTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so the preferences are looked up on every use and nothing is
     * resolved when the test instance is built, before signIn has run.
     */
    private val prefs get() = appPrefs()

    @After
    fun stopAppKoin() {
        // Koin is stopped so the next test starts its own context, and the server clock goes back
        // to real time so the fixed noon set in signIn does not carry into later tests.
        stopKoin()
        BackendServer.start().clock = { System.currentTimeMillis() }
    }

    /** The dashboard of a signed-in user (skin type 2) in Split (or with no place) at noon in summer, no sprayer paired. */
    private fun openDashboard(inSplit: Boolean = true, located: Boolean = true): Pair<MainActivity, DashboardFragment> {
        signIn(inSplit, located)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dashboard is read from mainContainer right after setup, so the cast throws if
        // MainActivity shows any other fragment there first.
        val dashboard = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as DashboardFragment
        // Cards arrive from the backend asynchronously, so callers get the pair only once at least
        // one item is listed, and card(dashboard, 0) can rely on that.
        waitFor { dashboard.adapter.itemCount > 0 }
        return main to dashboard
    }

    /**
     * Prepares the state every test here starts from and returns the session, so a caller can
     * change the user afterwards, as the questionnaire test does. The clock is pinned before
     * signing in, and the place and permissions are set before any activity is built, because
     * activities read them during setup. With inSplit false no place is saved, and with located
     * false the location permissions stay ungranted, while Bluetooth scan and connect are granted
     * in every case.
     */
    private fun signIn(inSplit: Boolean, located: Boolean = true): UserSessionManager {
        val server = BackendServer.start()
        // 10:00 UTC is noon at UTC+2, which is Split's summer time, and the weather and SPF the
        // server computes depend on this instant, so the expected values repeat from run to run.
        server.clock = { Instant.parse("2026-07-01T10:00:00Z").toEpochMilli() }
        AccountTestSupport.signInWithQuestionnaire(server, "sam@example.com", skinType = 2) { firstName = "Sam" }
        // The session comes from Koin's global context and is cast to UserSessionManager, so the
        // cast throws if another UserRepository is bound.
        val session = GlobalContext.get().get<UserRepository>() as UserSessionManager
        if (inSplit) choosePlace("Split")
        if (located) shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        // The stand-in sprayer's client in place of Bluetooth.
        useSprayer(FakeSprayer())
        return session
    }

    /**
     * Scrolls the suggestions list to the position and drains the main looper so the RecyclerView
     * lays out and binds that row; without the idle, a row not yet on screen has no view holder
     * and the !! throws.
     */
    private fun card(dashboard: DashboardFragment, position: Int): View = dashboard.binding.suggestionsList.run {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun questionnairePagesShowTheirQuestionAndAnswers() {
        // With hasQuestionnaireData cleared, the questionnaire opens on its intro page, which the
        // cast to IntroFragment below requires; the next test keeps the data and the activity
        // opens on the result page instead.
        signIn(inSplit = true).user.hasQuestionnaireData = false
        val questionnaire = Robolectric.buildActivity(QuestionnaireActivity::class.java).setup().get()
        tap((questionnaire.supportFragmentManager.findFragmentById(R.id.container) as IntroFragment).binding.actionButton)
        // The switch to the gender page only shows up after pending main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(questionnaire.supportFragmentManager.findFragmentById(R.id.container) is GenderFragment)
        assertEquals(app.getString(R.string.gender_female), questionnaire.findViewById<TextView>(R.id.genderFemale)!!.text.toString())
        assertEquals(View.VISIBLE, questionnaire.findViewById<TextView>(R.id.genderMale)!!.visibility)
    }

    /** The result's OK without a place opens the location setup; the place picked there is saved and the main screen opens. */
    @Test
    fun questionnaireOkWithoutAPlaceLeadsToTheLocationWhereAPickedPlaceIsSaved() {
        // With no place saved, the result page's OK leads to the location setup instead of the
        // main screen.
        val session = signIn(inSplit = false)
        val questionnaire = Robolectric.buildActivity(QuestionnaireActivity::class.java).setup().get()
        tap((questionnaire.supportFragmentManager.findFragmentById(R.id.container) as FragmentTags).binding.questionnaireOk)
        // The intent the questionnaire started is handed to LocationActivity directly, since
        // nothing else launches it here.
        val location = Robolectric.buildActivity(LocationActivity::class.java, shadowOf(questionnaire).nextStartedActivity).setup().get()
        assertEquals(listOf(app.getString(R.string.location_intro_title), app.getString(R.string.location_intro_message)),
            listOf(R.id.locationIntroTitle, R.id.locationIntroMessage).map { location.findViewById<TextView>(it)!!.text.toString() })
        // Skipping the permission step puts LocationSearchFragment in the same container, and it
        // can only be read after the looper has idled.
        tap((location.supportFragmentManager.findFragmentById(R.id.container) as LocationPermissionFragment).binding.skipSetLocation)
        shadowOf(Looper.getMainLooper()).idle()
        val search = location.supportFragmentManager.findFragmentById(R.id.container) as LocationSearchFragment

        // The current location: the device's fix (the stand-in's) is looked up; the platform
        // geocoder here knows no address for it, which the screen shows as its location error.
        assertEquals(app.getString(R.string.location_current), search.binding.currentLocation.text.toString())
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.5; longitude = 16.44; time = System.currentTimeMillis() })
        tap(search.binding.currentLocation)
        // The lookup finishes asynchronously, so the test polls until the error panel appears
        // instead of asserting right after the tap.
        waitFor { search.binding.locationError.root.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.location_error_current_title), search.binding.locationError.locationErrorTitle.text.toString())

        // Typing starts a search on the backend; the test waits for results, then idles the looper
        // so the rows are bound before one is tapped.
        search.binding.searchInput.setText("Split")
        waitFor { search.adapter.items.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        tap(search.binding.locationRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView)
        // The picked place is saved and MainActivity started only after the tap's work completes,
        // so the test waits for a started activity before consuming it.
        waitFor { shadowOf(location).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(location).nextStartedActivity.component!!.className)
        // The session returned by signIn is the live one, so the saved place appears on its user
        // without any reload.
        assertEquals("Split", session.user.location.city)
    }

    @Test
    fun notificationSettingsHaveTheirTitleAndDescription() {
        signIn(inSplit = true)
        // ProfileContainerActivity chooses its screen from the screen_type extra, and this value
        // selects the notification settings.
        val intent = Intent(app, ProfileContainerActivity::class.java).putExtra("screen_type", "notification_settings_screen")
        val settings = Robolectric.buildActivity(ProfileContainerActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.notifications_settings_title), settings.findViewById<TextView>(R.id.title)!!.text.toString())
        assertTrue(settings.findViewById<TextView>(R.id.description)!!.text.isNotEmpty())
    }

    @Test
    fun dashboardGreetsTheUserAndShowsTheSprayerStateWithoutAnUpdateOffer() {
        val (main, dashboard) = openDashboard()
        // The expected title is the greeting resource formatted with the first name given at
        // sign-in, so rewording the resource keeps this assertion valid.
        assertEquals(app.getString(R.string.dashboard_toolbar_title, "Sam"), dashboard.binding.toolbar.title.toString())
        assertEquals(app.getString(R.string.state_disconnected), dashboard.binding.bluetoothStatus.text.toString())
        // No sprayer is paired, so no firmware update is offered.
        assertNull(main.updateDialog)
    }

    @Test
    fun newsCardTapMarksTheNewsReadAndOpensIt() {
        val (main, dashboard) = openDashboard()
        // The news card's position is looked up in the adapter's items rather than assumed, so the
        // cards can be reordered without breaking the test.
        val news = dashboard.adapter.items.indexOfFirst { it is com.elvera.ioniq.model.dashboard.ui.DashboardListItem.NewsCardItem }
        val id = (dashboard.adapter.items[news] as com.elvera.ioniq.model.dashboard.ui.DashboardListItem.NewsCardItem).news.id
        tap(card(dashboard, news))
        // Read ids are kept in the read_posts preference string, which is written asynchronously
        // after the tap, so the test waits for this id to appear in it.
        waitFor { prefs.sharedPreferences.getString("read_posts", "")!!.contains(id) }
        assertTrue(prefs.sharedPreferences.getString("read_posts", "")!!.contains(id))
        assertEquals("dashboard_news_details", shadowOf(main).nextStartedActivity.getStringExtra("screen_type"))
    }

    /** The weather card opens the today screen, as MainActivity opens it; it waits for the place's data. */
    private fun openToday(): ScopeOwner {
        val (main, dashboard) = openDashboard()
        // Card 0 is the weather card, and its tap starts WeatherActivity, which is then built from
        // that intent.
        tap(card(dashboard, 0))
        val today = shadowOf(main).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, today.component!!.className)
        val weather = Robolectric.buildActivity(WeatherActivity::class.java, today).setup().get()
        val fragment = weather.supportFragmentManager.findFragmentById(R.id.container) as ScopeOwner
        // The SPF factor text is filled only after the place's data loads, so an empty text means
        // loading has not finished.
        waitFor { fragment.binding.factorValueTextView.text.isNotEmpty() }
        return fragment
    }

    @Test
    fun weatherCardOpensTodayWithTheSpfUvAndSunburnExplanation() {
        val fragment = openToday()
        val binding = fragment.binding
        val api = GlobalContext.get().get<UserApi>()
        // The expected factor comes from the same backend for the coordinates and skin type 2 used
        // at sign-in, so the screen is compared with the server's own answer rather than a
        // hard-coded number.
        assertEquals(api.service.calculateSpf(43.5081, 16.4402, 2).blockingGet().factor, binding.factorValueTextView.text.toString())
        assertEquals("Split", binding.cityTextView.text.toString())
        assertTrue(binding.uvIndexTextView.text.isNotEmpty())
        assertEquals(View.VISIBLE, binding.contentContainer.visibility)
        // The no-internet panel stays hidden because the local backend answered.
        assertEquals(View.GONE, binding.noInternetContainer.root.visibility)

        // The info button opens the sunburn explanation, which has its text.
        tap(binding.info)
        // The explanation is another WeatherActivity built from the intent the info tap started,
        // and the first child of its textContainer holds the text.
        val explanation = Robolectric.buildActivity(WeatherActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        val text = explanation.findViewById<android.view.ViewGroup>(R.id.textContainer)!!.getChildAt(0) as TextView
        assertEquals(app.getString(R.string.sunburn_explanation_text), text.text.toString())

        // The back arrow leaves Today.
        tap(binding.back)
        assertTrue(fragment.requireActivity().isFinishing)
    }

    /** Before a place is chosen the weather card has no weather; Today, opened from it, asks for a place and its button opens the location screen. */
    @Test
    fun withoutAPlaceTheWeatherCardIsEmptyAndTodayAsksForOne() {
        val (main, dashboard) = openDashboard(inSplit = false)
        // With no place saved, card 0 shows its empty-weather layout and hides the weather layout.
        val weatherCard = card(dashboard, 0)
        assertEquals(View.VISIBLE, weatherCard.findViewById<View>(R.id.emptyWeatherContainer)!!.visibility)
        assertEquals(View.GONE, weatherCard.findViewById<View>(R.id.weatherContainer)!!.visibility)
        tap(weatherCard)
        val weather = Robolectric.buildActivity(WeatherActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val overlay = weather.screen<ScopeOwner>().binding.noLocationContainer
        assertEquals(View.VISIBLE, overlay.root.visibility)
        // shows is true when the view or one of its descendants contains the resource's text,
        // ignoring case, as findViewsWithText matches it.
        fun shows(view: View, text: Int) = ArrayList<View>().also { view.findViewsWithText(it, app.getString(text), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        assertTrue(shows(overlay.root, R.string.no_location_title) && shows(overlay.root, R.string.no_location_message))
        assertTrue(shows(overlay.errorSetLocationButton, R.string.no_location_button))

        tap(overlay.errorSetLocationButton)
        // The button starts LocationActivity directly from WeatherActivity.
        assertEquals(LocationActivity::class.java.name, shadowOf(weather).nextStartedActivity.component!!.className)
    }

    /** A place chosen without the location permission: Today's overlay asks for the permission; denied, it stays; granted, the place's weather shows. */
    @Test
    fun todayAsksForTheLocationPermissionOfAChosenPlace() {
        // Split is saved as the place, but no location permission is granted, so Today shows its
        // overlay instead of weather.
        val (main, dashboard) = openDashboard(located = false)
        tap(card(dashboard, 0))
        val weather = Robolectric.buildActivity(WeatherActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = weather.screen<ScopeOwner>()
        val overlay = fragment.binding.noLocationContainer
        assertEquals(View.VISIBLE, overlay.root.visibility)
        // The permission message tells this overlay apart from the one shown when no place is
        // chosen.
        assertEquals(app.getString(R.string.no_location_permission_message), overlay.root.findViewById<TextView>(R.id.noLocationMessage)!!.text.toString())

        // The system's permission dialog answers through the activity's result, as Android delivers it.
        fun answer(granted: Boolean) {
            // The request arrives as a started-for-result intent whose names extra lists the
            // permissions asked for, checked here as fine first and coarse second.
            val request = shadowOf(weather).nextStartedActivityForResult.intent
            val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            assertEquals(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), names.toList())
            // The shadow grants the permissions before the result is delivered, so later
            // permission checks agree with the result the screen receives.
            if (granted) shadowOf(app).grantPermissions(*names)
            // Each name gets 0 (granted) or -1 (denied) in the results array, so a denial of both
            // names sends [-1, -1].
            shadowOf(weather).receiveResult(request, android.app.Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (granted) 0 else -1 }))
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap(overlay.errorSetLocationButton)
        answer(granted = false)
        assertEquals(View.VISIBLE, overlay.root.visibility)

        // 1100 ms clears the one-second window with 100 ms to spare.
        Thread.sleep(1100) // the button ignores a second click within a second
        tap(overlay.errorSetLocationButton)
        answer(granted = true)
        // Once granted, the weather for the saved place loads and the city text fills
        // asynchronously.
        waitFor { fragment.binding.cityTextView.text.isNotEmpty() }
        assertEquals("Split", fragment.binding.cityTextView.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.contentContainer.visibility)
    }

    @Test
    fun reminderDialogOffersToTurnOnWhatItTurnsOn() {
        val fragment = openToday()
        tap(fragment.binding.reminderToggle)
        // The toggle opens a GeneralChoiceDialog as a child fragment; running pending transactions
        // makes it exist before it is looked up, and single() fails if none or several are shown.
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<GeneralChoiceDialog>().single()
        val confirm = dialog.requireView().findViewById<TextView>(R.id.btnConfirm)!!
        assertEquals("Turn on", confirm.text.toString())
        tap(confirm)
        // Confirming the dialog turns the reminder on in the app's preferences.
        assertTrue(prefs.isReminderEnabled())
    }
}
