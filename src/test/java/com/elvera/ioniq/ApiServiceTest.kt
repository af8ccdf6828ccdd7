package com.elvera.ioniq

import android.app.Application
import android.content.Context
import com.elvera.ioniq.model.weather.LocationBody
import com.google.gson.GsonBuilder
import com.ioniq.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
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
    fun addLocationReachesTheObserverParsedAndSendsTheToken() {
        var authorization: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)
        server.createContext("/location/new") { exchange ->
            authorization = exchange.requestHeaders.getFirst("Authorization")
            val json = """{"name":"Split","currentIndex":0,"timezone":"Europe/Zagreb","dailyWeather":[],
                "hourlyWeather":[{"temperature":21,"conditions":"Clear","uvIndex":6,"_id":"h1","uvIntensity":"HIGH",
                "partOfDay":"day","beforeMidnight":false,"timestamp":"1","weatherState":"sunny"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, json.size.toLong())
            exchange.responseBody.use { it.write(json) }
        }
        server.start()
        try {
            // The pieces of DefinitionLambda's kinds 3 to 10, put together as there.
            val context: Context = RuntimeEnvironment.getApplication()
            val baseUrl = context.getString(R.string.api_base_url)
            val prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE)
            prefs.edit().putString("token", "t0k3n").commit()
            val gson = GsonBuilder().apply {
                registerAdapter(ModelTypes.WEATHER_STATE_TYPE, WeatherState::class.java)
                registerAdapter(ModelTypes.DAY_PART_TYPE, DayPart::class.java)
            }.create()
            val client = OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, PreferencesHolder(prefs))).build()
            val api = Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)

            val weather = api.addLocation(LocationBody(43.5, 16.4, "Split")).blockingGet()

            assertEquals("Split", weather.cityName)
            assertEquals(WeatherState.SUNNY, weather.hourlyWeather[0].weatherState)
            assertEquals(DayPart.DAY, weather.hourlyWeather[0].partOfDay)
            assertEquals("Bearer t0k3n", authorization)
        } finally {
            server.stop(0)
        }
    }
}
