/*
 * Runs the given block via CoroutineBuilders.withContextSuspend on ApplicationHolder.dispatcher,
 * wrapped in a ContextBlock, and resumes the caller's continuation.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

object DefaultContextElement: ChoreographerProvider {

    override fun runOnFrame(function1: Function1<*, *>, continuationImpl: ContinuationImpl): Any? {
        return CoroutineBuilders.withContextSuspend(ApplicationHolder.dispatcher, ContextBlock(function1, null), continuationImpl)
    }
}
