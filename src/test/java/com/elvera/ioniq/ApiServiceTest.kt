package com.elvera.ioniq

import android.app.Application
import android.content.Context
import com.elvera.ioniq.model.weather.LocationBody
import com.google.gson.GsonBuilder
import com.ioniq.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService
import unnamed.AuthorizationInterceptor
import unnamed.DayPart
import unnamed.ModelTypes
import unnamed.PreferencesHolder
import unnamed.WeatherState
import unnamed.registerAdapter

// A plain Application: App starts Koin, which may run only once in this JVM (AppStartTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceTest {
    @Test
    fun callsReachTheStandInServerWithTheStoredToken() {
        backend.BackendServer.start()
        // The pieces of DefinitionLambda's kinds 3 to 10, put together as there.
        val context: Context = RuntimeEnvironment.getApplication()
        val baseUrl = context.getString(R.string.api_base_url)
        val prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE)
        val gson = GsonBuilder().apply {
            registerAdapter(ModelTypes.WEATHER_STATE_TYPE, WeatherState::class.java)
            registerAdapter(ModelTypes.DAY_PART_TYPE, DayPart::class.java)
        }.create()
        val client = OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, PreferencesHolder(prefs))).build()
        val api = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)

        val data = """{"firstName":"Mira","lastName":"Sol","email":"mira@example.com","password":"secret1"}"""
        val auth = api.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet()
        prefs.edit().putString("token", auth.token).commit()
        assertEquals("Mira", api.getUser().blockingGet().firstName)

        val weather = api.addLocation(LocationBody(43.5, 16.4, "Split")).blockingGet()
        assertEquals("Split", weather.cityName)
        assertTrue(weather.hourlyWeather.all { it.weatherState != null && it.partOfDay != null })
    }
}
