@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for NavigationHost2.awaitResult; it keeps that call's progress between suspensions,
 * with label as the resume point and result as the last resumed value.
 */
internal class OwnerContinuation(
    @JvmField
    public val owner: NavigationHost2,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField
    public var scratch: Any? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the label so the owner resumes its state machine instead of starting over.
        label = label or Int.MIN_VALUE
        // Passing null as the first argument makes awaitResult take its inputs from this
        // continuation rather than from fresh call arguments.
        return owner.awaitResult(null, this)
    }
}
