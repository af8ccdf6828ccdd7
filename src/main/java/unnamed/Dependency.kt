package unnamed

/**
 * Holds a mutex and an optional, replaceable subscriber.
 */
data class Dependency(val mutex: Ci0, var subscriber: qu? = null)
