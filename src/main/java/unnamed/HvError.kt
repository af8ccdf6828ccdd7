/*
 * Two states only, so a when over this enum needs two branches to cover it.
 */
package unnamed

/**
 * High-voltage error reported by the sprayer; DEFAULT when there is none.
 */
enum class HvError {
    DEFAULT, SPRAYING_MODE_ACTIVATED
}
