package com.elvera.ioniq.model.weather.today

import unnamed.DayPart
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.UvIntensity
import unnamed.WeatherState

/**
 * Wrapper for weather data.
 */
data class DailyWeather(
    @field:JsonName("temperature") val temperature: Number,
    @field:JsonName("conditions") val conditions: String,
    @field:JsonName("uvIndex") val uVIndex: Number,
    @field:JsonName("sunrise") val sunrise: Number?,
    @field:JsonName("sunset") val sunset: Number?,
    @field:JsonName("_id") val id: String,
    @field:JsonName("uvIntensity") val uvIntensity: UvIntensity,
    @field:JsonName("partOfDay") val partOfDay: DayPart,
    @field:JsonName("beforeMidnight") val beforeMidnight: Boolean,
    @field:JsonName("weatherState") val weatherState: WeatherState
)
