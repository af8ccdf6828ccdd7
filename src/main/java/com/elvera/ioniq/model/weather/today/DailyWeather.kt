package com.elvera.ioniq.model.weather.today

import unnamed.DayPart
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import unnamed.UvIntensity
import unnamed.WeatherState

/**
 * Wrapper for weather data.
 */
data class DailyWeather(
    @field:SerializedName("temperature") val temperature: Number,
    @field:SerializedName("conditions") val conditions: String,
    @field:SerializedName("uvIndex") val uVIndex: Number,
    @field:SerializedName("sunrise") val sunrise: Number?,
    @field:SerializedName("sunset") val sunset: Number?,
    @field:SerializedName("_id") val id: String,
    @field:SerializedName("uvIntensity") val uvIntensity: UvIntensity,
    @field:SerializedName("partOfDay") val partOfDay: DayPart,
    @field:SerializedName("beforeMidnight") val beforeMidnight: Boolean,
    @field:SerializedName("weatherState") val weatherState: WeatherState
) : Serializable
