/*
 * Lists the error states a cartridge can report, including none.
 */
package unnamed

/**
 * Cartridge error reported by the sprayer; DEFAULT when there is none.
 */
enum class CartridgeError {
    DEFAULT, NO_CARTRIDGE, REMOVED_CARTRIDGE, WRONG_CARTRIDGE
}
