package com.elvera.ioniq.model.weather.today

import unnamed.DayPart
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.UvIntensity
import unnamed.WeatherState

/**
 * Wrapper for weather data.
 */
data class HourlyWeather(
    @field:JsonName("temperature") val temperature: Number,
    @field:JsonName("conditions") val conditions: String,
    @field:JsonName("uvIndex") val uVIndex: Number,
    @field:JsonName("_id") val id: String,
    @field:JsonName("uvIntensity") val uvIntensity: UvIntensity,
    @field:JsonName("partOfDay") val partOfDay: DayPart,
    @field:JsonName("beforeMidnight") val beforeMidnight: Boolean,
    @field:JsonName("timestamp") val timestamp: String,
    @field:JsonName("weatherState") val weatherState: WeatherState
) {
    /**
     * Lists only id, temperature, part of day, the before-midnight flag and timestamp, in that
     * order; conditions, UV values and weather state are left out of the text.
     */
    override fun toString(): String {
        return "$id, $temperature, $partOfDay, $beforeMidnight, $timestamp"
    }
}
