/*
 * Passes values downstream only from the first one the predicate rejects onwards, like dropWhile.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ConditionalFlowCollector(
    val flag: Ref.BooleanRef,
    val downstream: FlowCollector<Any?>,
    val predicate: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (flag.element) {
            downstream.emit(value)
        } else if (!predicate(value)) {
            flag.element = true
            downstream.emit(value)
        }
    }
}
