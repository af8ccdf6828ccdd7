/*
 * Delegates collection to the holder, wrapping the given function in a ConsumerBatcher, and
 * exposes the holder's state.
 */
package unnamed

import kotlin.jvm.functions.Function2

class ScopedExecutor(@JvmField val delegate: SuspendStateHolder) : Collectable {

    override suspend fun collectFlow(function: Function2<Any?, Any?, Any?>): Any? =
        delegate.execute(ConsumerBatcher(function, null))

    override fun flowState(): FlowState = delegate.state
}
