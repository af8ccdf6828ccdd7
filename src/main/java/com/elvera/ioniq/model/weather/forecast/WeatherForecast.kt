package com.elvera.ioniq.model.weather.forecast

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Top-level forecast payload; JSON key "name" binds to cityName, holding per-day entries.
 */
data class WeatherForecast(
        @JsonField("name") val cityName: String,
        @JsonField("dailyWeather") val dailyWeather: List<DailyWeatherForecast>
)
