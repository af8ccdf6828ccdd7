/*
 * Opens WeatherActivity's Today screen for a signed-in user with skin type 2 whose place is Split,
 * at a pinned summer noon, and compares what it shows with the backend's own answer. A safe-today
 * mark that ran out an hour earlier checks that an expired mark no longer counts. A tap on the
 * weather block checks that the forecast screen starts with the state currently shown.
 */
package unnamed

import backend.BackendServer
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.ioniq.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class ScopeOwnerTest : AppKoinTest() {
    @After
    fun resetClock() {
        // Puts the server clock back to real time so the pinned noon does not carry into later
        // tests.
        BackendServer.start().clock = { System.currentTimeMillis() }
    }

    /** The Today screen of the user's place, with a safe-today mark that ran out. */
    @Test
    fun todayScreenShowsTheSpfAndUvOfTheUsersPlace() {
        val server = BackendServer.start()
        server.clock = { Instant.parse("2026-07-01T10:00:00Z").toEpochMilli() }
        val context = RuntimeEnvironment.getApplication()
        // Only the fine location permission is granted, and the screen is expected to show the
        // place's weather with that alone.
        shadowOf(context).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val api = app<UserApi>()
        val session = app<UserSessionManager>()
        // Signed in as a user whose saved questionnaire gives skin type 2.
        AccountTestSupport.signInWithQuestionnaire(server, "sam@example.com", skinType = 2)
        choosePlace("Split")
        // A natural protection accepted earlier whose safe time ran out an hour ago.
        appPrefs().setSafeToday(true, System.currentTimeMillis() - 3600000L)

        // The Today screen, as MainActivity.openWeatherScreen opens WeatherActivity.
        val host = launch<WeatherActivity>("screen_type" to "today_screen", "extra_is_from_reminder" to false)
        val fragment = host.screen<ScopeOwner>()
        // The factor text fills only once the place's weather has arrived.
        waitFor { fragment.binding.factorValueTextView.text.isNotEmpty() }

        // addLocation with the same coordinates and city returns the weather the screen should
        // show, and the text resource of the UV intensity at currentIndex in its hourly list is
        // the expected UV text.
        val weather = api.service.addLocation(com.elvera.ioniq.model.weather.LocationBody(43.5081, 16.4402, "Split")).blockingGet()
        val binding = fragment.binding
        assertEquals(context.getString(R.string.home_spf_default), binding.factorSPFTextView.text.toString())
        assertEquals(context.getString(weather.hourlyWeather[weather.currentIndex].uvIntensity.textRes), binding.uvIndexTextView.text.toString())
        // Its run-out safe time no longer counts: the screen does not say the user is safe today.
        assertNotEquals(context.getString(R.string.home_safe_today), binding.naturalProtectionText.text.toString())

        // The weather tap opens the forecast for the state shown (WeatherForecastClickListener).
        tap(binding.weatherContainer)
        val forecast = shadowOf(host).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, forecast.component!!.className)
        assertEquals("forecast_screen", forecast.getStringExtra("screen_type"))
        // The extra has to equal the home state in the fragment's formatted data, so the forecast
        // opens in the state the user saw.
        assertEquals(fragment.viewModel.formattedHomeData.homeState, forecast.getSerializableExtra("extra_weather_state"))
    }
}
