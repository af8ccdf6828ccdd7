/*
 * Stores sprayer readings as a serializable data class; every field has a default, so a
 * no-argument instance can be built.
 */
package com.elvera.ioniq.model.preferences

import java.io.Serializable

import unnamed.BatteryLowWarning

/**
 * Only batteryLowWarning is a var, so it alone can change after construction.
 */
data class PreferencesSprayerData(
    val batteryPercentage: Int = 0,
    val liquidAmount: Int = 0,
    val hardwareVersion: String = "",
    val macAddress: String = "00-00-00-00-00-00",
    val enableUpdate: Boolean = true,
    var batteryLowWarning: BatteryLowWarning = BatteryLowWarning.None
) : Serializable
