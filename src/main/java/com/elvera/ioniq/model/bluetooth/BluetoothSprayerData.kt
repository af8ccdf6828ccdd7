/*
 * Groups battery, cartridge and error state with display fields for one sprayer; each nested
 * default is built anew per object, so defaults never share mutable state.
 */
package com.elvera.ioniq.model.bluetooth

import unnamed.BatteryLowWarning

data class BluetoothSprayerData(
    var battery: BatteryData = BatteryData(),
    var cartridge: CartridgeData = CartridgeData(),
    var errors: SprayerErrors = SprayerErrors(),
    var title: Int = 0,
    var subtitle: Int = 0,
    var firmwareUpdateAvailable: Boolean = false,
    var enablePreferencesButton: Boolean = false,
    var batteryLowWarning: BatteryLowWarning = BatteryLowWarning.None
)
