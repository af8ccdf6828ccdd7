/*
 * Holds the suspended state of InitializerDataUpdater.updateData: a label, a state holder, saved
 * results and a reference cell kept across suspension. The suppression lets the code reach
 * ContinuationImpl and Result.value, which the Kotlin library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation of InitializerDataUpdater.updateData: stores the resumed result and calls it again.
class SuspendCallContinuation2(
    @JvmField val host: InitializerDataUpdater,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var label: Int = 0

    @JvmField
    var stateMachine: SuspendStateHolder? = null

    @JvmField
    var resultA: Any? = null

    @JvmField
    var resultB: Any? = null

    @JvmField
    var resultC: Any? = null

    @JvmField
    var lastInput: Any? = null

    @JvmField
    var refHolder: Ref.ObjectRef<Any?>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        lastInput = result.value
        // OR with Integer.MIN_VALUE sets only bit 31, so a label of 2 becomes -2147483646 while
        // the low bits keep the step number.
        label = label or Integer.MIN_VALUE
        // Whatever updateData returns, whether a final value or the suspension marker, is passed
        // straight back to the caller of invokeSuspend.
        return host.updateData(null, this)
    }
}
