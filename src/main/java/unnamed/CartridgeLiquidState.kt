/*
 * Holds the single liquid state a cartridge can have, DEFAULT.
 */
package unnamed

/**
 * Liquid state of the inserted cartridge; DEFAULT until the sprayer reports one.
 */
enum class CartridgeLiquidState {
    DEFAULT
}
