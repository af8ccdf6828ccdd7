/*
 * Chooses a place through the location screen against BackendServer, then opens WeatherActivity on
 * its forecast screen. It checks the place's name, the five forecast days and today's temperature,
 * both in the adapter and in the laid-out list.
 */
package unnamed

import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.model.weather.forecast.FormattedWeatherForecast
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherForecastFragmentTest : AppKoinTest() {
    @Test
    fun forecastShowsTheFiveDaysOfTheUsersPlace() {
        BackendServer.start()
        // Saves the place in the session user first, so the forecast screen has a place to load.
        choosePlace("Split")
        // As the Today screen's weather tap opens it (WeatherForecastClickListener).
        val fragment = launch<WeatherActivity>("screen_type" to "forecast_screen").screen<WeatherForecastFragment>()
        // Waits for the adapter to fill from the server.
        waitFor { fragment.forecastAdapter.itemCount > 0 }

        assertEquals("Split", fragment.binding.location.text.toString())
        assertEquals(5, fragment.forecastAdapter.itemCount)
        val today = fragment.forecastAdapter.items[0] as FormattedWeatherForecast
        // The temperature must be a whole number, optionally negative, followed by °, such as
        // "-3°" or "21°".
        assertTrue(today.temperature, today.temperature.matches(Regex("-?\\d+°")))
        val list = fragment.binding.weatherForecastList
        // measure(0, 0) uses an UNSPECIFIED spec; laying the list out at 1080×1920 creates its row
        // views, so child 0 exists.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(today.temperature, list.getChildAt(0).findViewById<TextView>(R.id.temperature)!!.text.toString())
    }
}
