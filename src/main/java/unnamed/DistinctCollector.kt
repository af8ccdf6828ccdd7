/*
 * Passes each emitted value downstream unless it is equivalent to the last value passed on, using
 * the shared lastValue holder; while that holder contains the ScopeResolver.NULL marker, the value
 * is passed on without any comparison.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctCollector(
    val source: DistinctFlow,
    val lastValue: Ref.ObjectRef<Any?>,
    val downstream: Emitter
) : Emitter {
    override suspend fun emit(value: Any?) {
        val prev = lastValue.element
        // skip values equivalent to the last one passed on
        if (prev !== ScopeResolver.NULL && EmptyStringMarker.defaultEquivalence.invoke(prev, value) as Boolean) {
            return
        }
        lastValue.element = value
        downstream.emit(value)
    }
}
