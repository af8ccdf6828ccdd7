package unnamed

/**
 * Holds one D2 and one C2, both set at construction.
 */
class H2(@JvmField val contract: D2, @JvmField val callback: C2)
