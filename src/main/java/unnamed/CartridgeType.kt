/*
 * Enumerates the cartridge kinds; the entry order fixes each ordinal and the order in which
 * values() returns them.
 */
package unnamed

/**
 * Type of the cartridge in the sprayer; UNKNOWN until the sprayer reports one. TEST and RESET are
 * service cartridges, not products. dosageType picks the cartridge's dosage curve, concentration is
 * its lotion concentration in percent and flowRate the sprayer's flow per minute; the product
 * values of the cartridges are not known here, so they stay 0 (no dosage curve).
 */
enum class CartridgeType(val dosageType: Int = 0, val concentration: Int = 0, val flowRate: Int = 0) {
    IQ_TAN_2, IQ_TAN_3, TEST, RESET, UNKNOWN
}
