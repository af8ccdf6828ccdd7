package com.elvera.ioniq.model.dashboard.response

import com.elvera.ioniq.model.user.response.UserResponse
import com.elvera.ioniq.model.weather.DashboardWeatherResponse

import java.io.Serializable

/**
 * Nullable fields default to empty objects, but weather is null when absent.
 */
data class DashboardDataResponse(
        val news: DashboardNewsResponse? = DashboardNewsResponse(),
        val user: UserResponse? = UserResponse(),
        val weather: DashboardWeatherResponse? = null
) : Serializable
