@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Keeps one suspended awaitResult call's state between resumptions; awaitResult reads label and
 * result to pick up where it stopped.
 */
class SuspendContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var resultRef: Ref.ObjectRef<Any?>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as resumed, so awaitResult continues from its saved state
        this.label = this.label or Int.MIN_VALUE
        return CancellableContinuations.awaitResult(null, null, this)
    }
}
