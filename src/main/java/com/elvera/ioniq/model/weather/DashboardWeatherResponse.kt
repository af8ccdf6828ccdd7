/*
 * Holds a dashboard weather payload in which every field defaults to zero, empty or null, and
 * converts it to a WeatherUiModel. The conversion fills missing enums with fixed fallbacks and
 * derives night and polar flags from the daily sunrise and sunset.
 */
package com.elvera.ioniq.model.weather

import com.elvera.ioniq.model.weather.today.DailyWeather
import unnamed.DayNightCalculator
import unnamed.DayPart
import unnamed.UvIntensity
import unnamed.WeatherState

data class DashboardWeatherResponse(
    val duration: Double = 0.0,
    val firstApply: Double = 0.0,
    val renewApply: Double = 0.0,
    val factor: String = "",
    val naturalProtection: Int = 0,
    val timeUntilBurn: Int = 0,
    val temperature: Float = 0f,

    val uvIntensity: UvIntensity? = null,
    val weatherState: WeatherState? = null,
    val partOfDay: DayPart? = null,

    val dailyWeather: DailyWeather? = null,
    val timezone: String = ""
)

/**
 * Temperature is shifted up by 0.5, so 21.6 becomes 22.1. A null uvIntensity, weatherState or
 * partOfDay falls back to MODERATE, UNKNOWN or DAY. isNight comes from DayNightCalculator, which
 * gets the timezone string and a sunrise and sunset that may be null.
 */
fun DashboardWeatherResponse.mapToWeatherUiModel() = WeatherUiModel(
    duration = duration,
    firstApply = firstApply,
    renewApply = renewApply,
    factor = factor,
    naturalProtection = naturalProtection,
    timeUntilBurn = timeUntilBurn,
    temperature = temperature + 0.5f,
    uvIntensity = uvIntensity ?: UvIntensity.MODERATE,
    weatherState = weatherState ?: WeatherState.UNKNOWN,
    partOfDay = partOfDay ?: DayPart.DAY,
    sunrise = dailyWeather?.sunrise,
    sunset = dailyWeather?.sunset,
    timeZone = timezone,
    isNight = DayNightCalculator.isNight(
        timezone,
        dailyWeather?.sunrise,
        dailyWeather?.sunset
    ),

    // Daily data present but without a sunrise or a sunset time
    isPolarCondition = if (dailyWeather == null) false else dailyWeather.sunrise == null || dailyWeather.sunset == null
)
