/*
 * Maps each cartridge type to a string resource through one exhaustive when, so a new
 * CartridgeType entry fails to compile here until it gets a title; nameRes returns the same
 * resource as titleRes.
 */
package unnamed

import com.ioniq.R

/**
 * The cartridge's name as the spray tutorial shows it; the tutorial's screens pick the slider
 * drawable and range by its first word ("TAN" for the tan cartridges). The service cartridges and
 * an unknown one have names the screens take for a cartridge error.
 */
val CartridgeType.titleRes: Int
    get() = when (this) {
        CartridgeType.IQ_TAN_2 -> R.string.cartridge_title_iq_tan_2
        CartridgeType.IQ_TAN_3 -> R.string.cartridge_title_iq_tan_3
        CartridgeType.TEST -> R.string.cartridge_title_test
        CartridgeType.RESET -> R.string.cartridge_title_reset
        CartridgeType.UNKNOWN -> R.string.cartridge_title_unknown
    }

/** The cartridge's name under the names the guided spraying screens read it by. */
val CartridgeType.nameRes: Int
    get() = titleRes

/**
 * A third name for the same titleRes resource.
 */
val CartridgeType.labelRes: Int
    get() = titleRes
