/*
 * Declares suspending two-argument collection plus access to the flow of values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface Collectable {
    suspend fun collectFlow(action: (Any?, Any?) -> Unit): Any?
    fun flowState(): Flow<Any?>
}
