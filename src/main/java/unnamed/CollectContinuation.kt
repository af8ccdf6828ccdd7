/*
 * Keeps the suspended state of a CollectOwner call; resuming stores the result, sets label's sign
 * bit and re-enters outer.invokeSuspend with itself.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
    val outer: CollectOwner,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var owner: CollectOwner? = null
    var function: Function1<*, *>? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        this.label = label or Integer.MIN_VALUE
        return outer.invokeSuspend(null, this)
    }
}
