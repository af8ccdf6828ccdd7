package com.elvera.ioniq.model.dashboard.request

/**
 * Request body for dashboard data, sent with the user's skin type, coordinates and language.
 */
data class DashboardDataRequestBody(
        val skinType: String,
        val longitude: Double,
        val latitude: Double,
        val language: String
)
