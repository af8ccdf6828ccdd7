/*
 * Keeps the state of BufferState.drainAll between suspensions: each resume stores the incoming
 * result, flags the label, and calls drainAll again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for BufferState.drainAll.
class HkSuspendContinuation(
    val owner: BufferState,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var runner: BufferState? = null
    var requestState: ErrorReason? = null
    var responseState: TeardownReason? = null
    var errorState: Pager? = null
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit, so the lower bits of label stay intact.
        label = label or Int.MIN_VALUE
        return BufferState.drainAll(owner, null, this)
    }
}
