/*
 * Wraps a continuation so that it runs under a different coroutine context. Every resume is
 * forwarded unchanged to the delegate, and the delegate is reported as the caller frame only when
 * it is itself a stack frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContinuationWrapper(
    val delegate: Continuation<Any?>,
    override val context: CoroutineContext
) : Continuation<Any?>, CoroutineStackFrame {
    override fun resumeWith(result: Result<Any?>) {
        delegate.resumeWith(result)
    }

    override val callerFrame: CoroutineStackFrame?
        get() = (if (delegate is CoroutineStackFrame) delegate else null)

    override fun getStackTraceElement(): StackTraceElement? = null
}
