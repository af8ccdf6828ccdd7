package unnamed

/**
 * Turns a `when` statement into an expression, so the compiler demands that it covers every case
 * of a sealed class or enum.
 */
val <T> T.exhaustive: T
    get() = this
