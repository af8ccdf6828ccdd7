/*
 * Bundles news, user and optional weather into one immutable value; only weather may be null.
 */
package com.elvera.ioniq.model.dashboard.ui

import com.elvera.ioniq.model.dashboard.response.DashboardNewsResponse
import com.elvera.ioniq.model.user.response.UserResponse
import com.elvera.ioniq.model.weather.WeatherUiModel

data class DashboardData(
    val news: DashboardNewsResponse,
    val user: UserResponse,
    val weather: WeatherUiModel?
)
