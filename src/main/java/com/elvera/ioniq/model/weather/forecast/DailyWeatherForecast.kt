/*
 * Holds one forecast day parsed from JSON by Gson. Each property is filled from the JSON key named
 * in its @SerializedName annotation.
 */
package com.elvera.ioniq.model.weather.forecast

import com.google.gson.annotations.SerializedName
import unnamed.UvIntensity
import unnamed.WeatherState

data class DailyWeatherForecast(
        @SerializedName("temperature") val temperature: Number,
        @SerializedName("conditions") val conditions: String,
        @SerializedName("uvIndex") val uVIndex: Number,
        @SerializedName("uvIntensity") val uvIntensity: UvIntensity,
        @SerializedName("weatherState") val weatherState: WeatherState,
        @SerializedName("day") val day: String,
        @SerializedName("factor") val factor: String
)
