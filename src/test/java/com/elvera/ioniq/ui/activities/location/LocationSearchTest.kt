/*
 * Walks the location search flow. It opens LocationActivity straight onto its search fragment,
 * types a partial place name, waits for the backend's suggestions, and then taps the suggestion
 * row. It checks that the picked place is stored on the session's user with its coordinates, and
 * that the fragment's view model then holds weather with hourly entries.
 */
package com.elvera.ioniq.ui.activities.location

import android.os.Looper
import backend.BackendServer
import com.elvera.ioniq.model.weather.today.WeatherResponse
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.tap
import unnamed.AppKoinTest
import unnamed.LocationSearchFragment
import unnamed.UserSessionManager
import unnamed.app
import unnamed.launch
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class LocationSearchTest : AppKoinTest() {
    @Test
    fun searchingAPlaceAndPickingItSavesItAsTheUsersLocationWithItsWeather() {
        BackendServer.start()
        val session = app<UserSessionManager>()
        // Opened from the weather screen, LocationActivity goes straight to the search.
        val activity = launch<LocationActivity>("extra_skip_start_location_screen" to true, "extra_is_from_weather_screen" to true)
        // executePendingTransactions commits the fragment the activity added, so findFragmentById
        // can find it in the container.
        val fragment = activity.supportFragmentManager.let { it.executePendingTransactions(); it.findFragmentById(R.id.container) as LocationSearchFragment }

        // Typing into the field starts the search; the suggestions come back asynchronously, which
        // is why the next line polls.
        fragment.binding.searchField.setText("par")
        waitFor { fragment.adapter.items.isNotEmpty() }
        assertEquals(listOf("Paris, France"), fragment.adapter.items.map { it.fullText })

        // The first row is the current location; the place rows follow it.
        val list = fragment.binding.locationRecyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the first place row, here the single Paris suggestion asserted above.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        // Picking a place stores it and then fetches its weather; a non-null weather value means
        // both steps have run.
        waitFor { fragment.viewModel.weatherData.value != null }

        assertEquals("Paris", session.user.location.city)
        // Coordinates are doubles, so they are compared within 0.001 rather than exactly.
        assertEquals(48.8566, session.user.location.latitude, 0.001)
        val weather = fragment.viewModel.weatherData.value as WeatherResponse
        assertTrue(weather.hourlyWeather.isNotEmpty())
    }
}
