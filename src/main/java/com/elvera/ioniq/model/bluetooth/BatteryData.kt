/*
 * Holds mutable battery readings, defaulting to zero values, no error and an unknown state.
 */
package com.elvera.ioniq.model.bluetooth

import unnamed.BatteryState

data class BatteryData(
    var percentage: Float = 0f,
    var minutesRemaining: Float = 0f,
    var hasError: Boolean = false,
    var batteryState: BatteryState = BatteryState.UNKNOWN
)
