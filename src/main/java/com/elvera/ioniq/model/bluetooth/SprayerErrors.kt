/*
 * Mutable holder pairing a CartridgeError and an HvError with a Boolean flag for each.
 */
package com.elvera.ioniq.model.bluetooth

import unnamed.CartridgeError
import unnamed.HvError

/**
 * The flags are set independently; nothing here keeps them consistent with the error fields.
 */
data class SprayerErrors(
    var cartridgeError: CartridgeError = CartridgeError.DEFAULT,
    var hvError: HvError = HvError.DEFAULT,
    var hasCartridgeError: Boolean = false,
    var hasHvError: Boolean = false
)
