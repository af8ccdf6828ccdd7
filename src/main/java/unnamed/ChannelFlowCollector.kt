/*
 * Runs the collection of an upstream flow into an emitter, choosing how from the coroutine
 * context. Only when capacity is -3 is the caller's context merged with this.context; if the merge
 * changes nothing, collectFrom runs directly, and if it keeps the same ContinuationInterceptor,
 * the collection runs undispatched under the merged context and its thread-context elements. Every
 * other case goes through Scopes.runInScope with a CollectBlock.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ChannelFlowCollector(
    val flow: FlowSource,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferPolicy
) : BufferedFlow(context, capacity, onBufferOverflow) {
    abstract suspend fun collectFrom(emitter: Emitter)

    override suspend fun collect(emitter: Emitter) {
        val context: CoroutineContext
        if (capacity == -3) {
            context = kotlin.coroutines.coroutineContext
            // The boolean fold result chooses plain context addition when false and
            // ContextMerger.combine when true.
            val folded = this.context.fold(false, ContextFold)
            val context2 = if (!folded) {
                context.plus(this.context)
            } else {
                ContextMerger.combine(context, this.context, false)
            }
            if (context2 == context) {
                collectFrom(emitter)
                return
            }
            if (context2[ContinuationInterceptor] == context[ContinuationInterceptor].let { it }) {
                // Emitters of the two sending types pass unchanged; any other is wrapped with the
                // caller's context.
                val sendingCollector: Emitter = if (emitter is ChannelSendingEmitter || emitter is ProducerCollector) {
                    emitter
                } else {
                    UndispatchedEmitter(emitter, kotlin.coroutines.coroutineContext)
                }
                ImageLoader.runUndispatched(context2, sendingCollector, ThreadContext.elementsOf(context2), CollectToChannel(this, null))
                return
            }
        }
        Scopes.runInScope(CollectBlock(emitter, this, null))
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
