package unnamed

import android.content.Context
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.model.weather.forecast.FormattedWeatherForecast
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherForecastFragmentTest : AppKoinTest() {
    @Test
    fun forecastShowsTheFiveDaysOfTheUsersPlace() {
        BackendServer.start()
        val context = RuntimeEnvironment.getApplication()
        val api = UserApi(testApiService(context))
        val prefs = PreferencesHolder(context.getSharedPreferences("forecast-test", Context.MODE_PRIVATE))
        val session = UserSessionManager(prefs, SchedulerProvider(), PreferencesRepository(prefs, api, SchedulerProvider()))
        session.updateLocation(UserLocation("Split, Croatia").apply { city = "Split"; latitude = 43.5081; longitude = 16.4402 })
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(module { factory { UserViewModel(session, SchedulerProvider(), api, UnitsConverter(prefs)) } })
        }

        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(WeatherForecastFragment(), addToBackStack = true, animate = false)
        val fragment = host.supportFragmentManager.let { it.executePendingTransactions(); it.findFragmentById(R.id.container) as WeatherForecastFragment }
        var waited = 0
        while (fragment.forecastAdapter.itemCount == 0 && waited < 10000) {
            Thread.sleep(50); waited += 50
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Split", fragment.binding.location.text.toString())
        assertEquals(5, fragment.forecastAdapter.itemCount)
        val today = fragment.forecastAdapter.items[0] as FormattedWeatherForecast
        assertTrue(today.temperature, today.temperature.matches(Regex("-?\\d+°")))
        val list = fragment.binding.weatherForecastList
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(today.temperature, list.getChildAt(0).findViewById<TextView>(R.id.temperature)!!.text.toString())
    }
}
