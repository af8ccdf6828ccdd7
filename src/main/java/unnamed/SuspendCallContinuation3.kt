/*
 * Continuation frame for PreferencesStore.load. On resumption it stores the result, sets the sign
 * bit of label to mark a re-entry, and calls load again with this frame, so load continues where
 * it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation3(value: PreferencesStore, continuation: ContinuationImpl) :
    ContinuationImpl(continuation) {

    @JvmField
    val owner = value

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value
        this.label = this.label or Int.MIN_VALUE
        return owner.load(null, null, this)
    }

}
