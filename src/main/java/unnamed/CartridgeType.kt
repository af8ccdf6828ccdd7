package unnamed

/**
 * Type of the cartridge in the sprayer; UNKNOWN until the sprayer reports one. TEST and RESET are
 * service cartridges, not products.
 */
enum class CartridgeType {
    IQ_TAN_2, IQ_TAN_3, TEST, RESET, UNKNOWN
}
