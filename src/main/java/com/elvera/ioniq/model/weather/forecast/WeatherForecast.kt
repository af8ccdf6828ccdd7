/*
 * Top-level forecast reply: the JSON key name fills cityName, and each dailyWeather entry becomes
 * one DailyWeatherForecast.
 */
package com.elvera.ioniq.model.weather.forecast

import com.google.gson.annotations.SerializedName

data class WeatherForecast(
        @SerializedName("name") val cityName: String,
        @SerializedName("dailyWeather") val dailyWeather: List<DailyWeatherForecast>
)
