/*
 * Fixes an argument for a suspend function, giving a block that coroutine builders can run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun <T, R> suspendBlockLambda(block: suspend (T) -> R, value: T): suspend CoroutineScope.() -> R = { block(value) }
