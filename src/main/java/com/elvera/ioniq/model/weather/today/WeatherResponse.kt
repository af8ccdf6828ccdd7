package com.elvera.ioniq.model.weather.today

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Name, current index and timezone fall back to an empty string, zero and an empty string when not
 * passed.
 */
data class WeatherResponse(
    @field:JsonName("name") val cityName: String = "",
    @field:JsonName("dailyWeather") val dailyWeather: List<DailyWeather>,
    @field:JsonName("hourlyWeather") val hourlyWeather: List<HourlyWeather>,
    @field:JsonName("currentIndex") val currentIndex: Int = 0,
    @field:JsonName("timezone") val timezone: String = ""
) : Serializable
