/*
 * Wraps a suspended continuation so that resuming it goes through a ContextDispatcher. The result
 * is handed to the dispatcher as a task, queued on the current thread's unconfined event loop, or
 * run directly on the calling thread. When it is dispatched or queued, the result waits in _state
 * until takeState picks it up. A direct resume installs the delegate's thread-context elements for
 * the call, then drains any unconfined tasks queued meanwhile. The private reusable-continuation
 * field is reached only through the companion's field updater, whose name string must match the
 * field name exactly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class DispatchedResumer(
    @JvmField val dispatcher: ContextDispatcher,
    @JvmField val delegate: ContinuationImpl
) : DispatchableTask(-1), CoroutineStackFrame, Continuation<Any?> {

    @Volatile
    private var `_reusableCancellableContinuation$volatile`: Any? = null

    @Suppress("PropertyName")
    @JvmField
    var _state: Any? = DispatchSymbols.UNDEFINED

    /**
     * Computed once at construction from the delegate's context and passed to updateThreadContext
     * on every direct resume.
     */
    @JvmField
    val countOrElement: Any? = ThreadContextSupport.threadContextElements(delegate.context)

    override val context: CoroutineContext
        get() = delegate.context

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Single-use read: returns the waiting state and resets it to UNDEFINED, so the same result
     * cannot be taken twice.
     */
    override fun takeState(): Any? {
        val state = _state
        _state = DispatchSymbols.UNDEFINED
        return state
    }

    override fun resumeWith(result: Result<Any?>) {
        val context = delegate.context
        val exception = result.exceptionOrNull()
        // A failure is wrapped as ExceptionalCompletion with false as its first argument; a
        // success passes its value as is, even when that value is null.
        val state: Any? = if (exception == null) result.getOrNull() else ExceptionalCompletion(false, exception)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            // Both fields are set before the task is handed off, so they are in place whenever the
            // task runs.
            resumeMode = 0
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadTaskLoops.current()
            if (eventLoop.isUnconfinedActive()) {
                _state = state
                resumeMode = 0
                eventLoop.enqueueUnconfined(this)
            } else {
                // The use count is raised before resuming and lowered on every exit path: after a
                // normal run, after a handled failure, or just before rethrowing.
                eventLoop.incrementUseCount(true)
                try {
                    val currentContext = delegate.context
                    val oldValue = ThreadContextSupport.updateThreadContext(currentContext, countOrElement)
                    try {
                        delegate.resumeWith(result)
                    } finally {
                        // Restored in finally, so a throwing delegate does not leave this thread
                        // carrying the coroutine's context elements.
                        ThreadContextSupport.restoreThreadContext(currentContext, oldValue)
                    }
                    // Drain the unconfined tasks queued while resuming.
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    // If handling the failure itself throws, the count is lowered here first,
                    // because the final decrement below would be skipped.
                    try {
                        handleFatalException(e, null)
                    } catch (e2: Throwable) {
                        eventLoop.decrementUseCount(true)
                        throw e2
                    }
                }
                eventLoop.decrementUseCount(true)
            }
        }
    }

    override fun cancelResult(state: Any?, cause: CancellationException) {
        // Only states that carry a cause are cancelled; any other state is left untouched.
        if (state is CompletedWithCause) state.cause.cancel(cause)
    }

    override fun asContinuation(): Continuation<Any?> = this

    override fun toString(): String =
        "DispatchedContinuation[$dispatcher, ${DebugText.describe(delegate)}]"

    companion object {
        @JvmField
        val reusableCancellableContinuationUpdater = AtomicReferenceFieldUpdater.newUpdater(
            DispatchedResumer::class.java, Any::class.java, "_reusableCancellableContinuation\$volatile"
        )
    }
}
