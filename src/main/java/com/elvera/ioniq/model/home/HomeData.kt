/*
 * Pairs an SPF calculation with a weather response, and reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.elvera.ioniq.model.home

import com.elvera.ioniq.model.calculation.SPFCalculation
import com.elvera.ioniq.model.weather.today.WeatherResponse

class HomeData {
    lateinit var calculationResponse: SPFCalculation
    lateinit var weatherResponse: WeatherResponse
}
