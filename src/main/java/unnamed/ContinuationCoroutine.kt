/*
 * Runs a scoped coroutine whose result goes back to a waiting continuation. afterResume resumes it
 * directly with resumeWith, while afterCompletion resumes it cancellably through its interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ContinuationCoroutine<in T>(
    @JvmField val continuation: Continuation<T>,
    context: CoroutineContext
) : BaseCoroutine(context, true), CoroutineStackFrame {

    // Implementation of CoroutineStackFrame
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    final override val isScopedCoroutine: Boolean get() = true

    override fun afterResume(state: Any?) {
        continuation.resumeWith(ResultStates.toResult(state))
    }

    /**
     * Both paths turn the raw completion state into a Result with ResultStates.toResult before
     * resuming.
     */
    override fun afterCompletion(state: Any?) =
        DispatchedResumes.resumeCancellable(ResultStates.toResult(state), continuation.intercepted())
}
