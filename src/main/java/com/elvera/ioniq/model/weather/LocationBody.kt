/*
 * Carries a location's coordinates and city name as one immutable value.
 */
package com.elvera.ioniq.model.weather

data class LocationBody(
    val latitude: Double,
    val longitude: Double,
    val cityName: String
)
