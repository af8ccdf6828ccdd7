package unnamed

/**
 * Captures value so the returned block calls block(value) on each invocation.
 */
fun <T, R> suspendBlockLambda(block: suspend (T) -> R, value: T): suspend hu.() -> R = { block(value) }
