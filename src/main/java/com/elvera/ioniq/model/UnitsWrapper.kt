/*
 * Unit choices as strings, defaulting to Celsius, centimeters and kilograms.
 */
package com.elvera.ioniq.model

data class UnitsWrapper(
    val temperatureUnit: String = CELSIUS,
    val distanceUnit: String = CENTIMETERS,
    val weightUnit: String = KILOGRAMS
)
