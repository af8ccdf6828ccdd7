/*
 * Holds the weather state that mapToWeatherUiModel builds, where no enum is null. Sunrise and
 * sunset stay nullable, and isNight and isPolarCondition default to false.
 */
package com.elvera.ioniq.model.weather

import unnamed.DayPart
import unnamed.UvIntensity
import unnamed.WeatherState

data class WeatherUiModel(
    val duration: Double,
    val firstApply: Double,
    val renewApply: Double,
    val factor: String,
    val naturalProtection: Int,
    val timeUntilBurn: Int,

    val temperature: Float,

    val uvIntensity: UvIntensity,
    val weatherState: WeatherState,
    val partOfDay: DayPart,
    val timeZone: String,

    val sunrise: Number?,
    val sunset: Number?,

    val isNight: Boolean = false,
    val isPolarCondition: Boolean = false
)
