/*
 * Mirrors DailyWeatherForecast for display, except that temperature is already text and
 * uvIntensity may be null. It has no Gson key bindings.
 */
package com.elvera.ioniq.model.weather.forecast

import unnamed.UvIntensity
import unnamed.WeatherState

data class FormattedWeatherForecast(
        val temperature: String,
        val conditions: String,
        val uVIndex: Number,
        val uvIntensity: UvIntensity?,
        val weatherState: WeatherState,
        val day: String,
        val factor: String
)
