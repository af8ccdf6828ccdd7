/*
 * Continuation frame for SuspendStateHolder.runStep. Resuming stores the result, sets the sign bit
 * of label so runStep treats the call as a re-entry, and calls runStep with this frame. The holder
 * field is never set here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendStepContinuation(value: SuspendStateHolder, continuation: ContinuationImpl) :
    ContinuationImpl(continuation) {

    @JvmField
    val owner = value

    @JvmField
    var holder: SuspendStateHolder? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value
        this.label = this.label or Int.MIN_VALUE
        return owner.runStep(this)
    }


}
