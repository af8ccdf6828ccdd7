/*
 * Holds mutable cartridge readings, keeping raw liquid level apart from percentage, with default
 * liquid state and unknown type.
 */
package com.elvera.ioniq.model.bluetooth

import unnamed.CartridgeLiquidState
import unnamed.CartridgeType

data class CartridgeData(
    var liquidLevel: Float = 0f,
    var percentage: Float = 0f,
    var hasLowLiquid: Boolean = false,
    var cartridgeLiquidState: CartridgeLiquidState = CartridgeLiquidState.DEFAULT,
    var cartridgeType: CartridgeType = CartridgeType.UNKNOWN
)
