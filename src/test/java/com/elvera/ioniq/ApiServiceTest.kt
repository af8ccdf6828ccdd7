package com.elvera.ioniq

import com.elvera.ioniq.model.weather.LocationBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiService
import unnamed.AppKoinTest
import unnamed.app
import unnamed.appPrefs

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest : AppKoinTest() {
    @Test
    fun callsReachTheStandInServerWithTheStoredToken() {
        backend.BackendServer.start()
        // The ApiService of App's network module (DefinitionLambda's kinds 3 to 10).
        val api = app<ApiService>()

        val data = """{"firstName":"Mira","lastName":"Sol","email":"mira@example.com","password":"secret1"}"""
        val auth = api.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet()
        appPrefs().sharedPreferences.edit().putString("token", auth.token).commit()
        assertEquals("Mira", api.getUser().blockingGet().firstName)

        val weather = api.addLocation(LocationBody(43.5, 16.4, "Split")).blockingGet()
        assertEquals("Split", weather.cityName)
        assertTrue(weather.hourlyWeather.all { it.weatherState != null && it.partOfDay != null })
    }
}
