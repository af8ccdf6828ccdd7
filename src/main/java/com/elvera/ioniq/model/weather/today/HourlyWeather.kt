/*
 * Models one hourly weather entry read from JSON by Gson, each property bound to its JSON key
 * through @field:SerializedName and Serializable so the whole object can be passed as one value.
 */
package com.elvera.ioniq.model.weather.today

import unnamed.DayPart
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import unnamed.UvIntensity
import unnamed.WeatherState

/**
 * Wrapper for weather data.
 */
data class HourlyWeather(
    @field:SerializedName("temperature") val temperature: Number,
    @field:SerializedName("conditions") val conditions: String,
    @field:SerializedName("uvIndex") val uVIndex: Number,
    @field:SerializedName("_id") val id: String,
    @field:SerializedName("uvIntensity") val uvIntensity: UvIntensity,
    @field:SerializedName("partOfDay") val partOfDay: DayPart,
    @field:SerializedName("beforeMidnight") val beforeMidnight: Boolean,
    @field:SerializedName("timestamp") val timestamp: String,
    @field:SerializedName("weatherState") val weatherState: WeatherState
) : Serializable {
    /**
     * Replaces the generated data-class toString with five fields, so id "a1", temperature 21,
     * beforeMidnight true gives "a1, 21, <partOfDay>, true, <timestamp>"; equals and hashCode
     * still use every field.
     */
    override fun toString(): String {
        return "$id, $temperature, $partOfDay, $beforeMidnight, $timestamp"
    }
}
