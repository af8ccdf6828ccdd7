/*
 * Continuation for a suspending collect call on owner. On resume it stores the result, sets the
 * sign bit of label and calls collect again with itself, so collect can resume from the saved
 * label.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(
    val owner: SuspendingSource,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var coroutineState: StateCollector? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result

        val label = this.label
        val newLabel = label or Int.MIN_VALUE

        this.label = newLabel

        return owner.collect(null, this)
    }
}
