package com.elvera.ioniq.model.weather.forecast

import com.google.gson.annotations.SerializedName as JsonField
import unnamed.UvIntensity
import unnamed.WeatherState

/**
 * One day's forecast as read from JSON; the Kotlin property uVIndex maps to the key "uvIndex", so
 * renaming the JSON key breaks binding.
 */
data class DailyWeatherForecast(
        @JsonField("temperature") val temperature: Number,
        @JsonField("conditions") val conditions: String,
        @JsonField("uvIndex") val uVIndex: Number,
        @JsonField("uvIntensity") val uvIntensity: UvIntensity,
        @JsonField("weatherState") val weatherState: WeatherState,
        @JsonField("day") val day: String,
        @JsonField("factor") val factor: String
)
