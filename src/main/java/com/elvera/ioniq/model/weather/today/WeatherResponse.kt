/*
 * Top-level Gson model tying a city name and timezone to lists of daily and hourly entries.
 */
package com.elvera.ioniq.model.weather.today

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The defaults (empty strings, index 0) apply to Kotlin constructor calls.
 */
data class WeatherResponse(
    @field:SerializedName("name") val cityName: String = "",
    @field:SerializedName("dailyWeather") val dailyWeather: List<DailyWeather>,
    @field:SerializedName("hourlyWeather") val hourlyWeather: List<HourlyWeather>,
    @field:SerializedName("currentIndex") val currentIndex: Int = 0,
    @field:SerializedName("timezone") val timezone: String = ""
) : Serializable
