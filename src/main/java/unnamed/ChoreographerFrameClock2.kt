/*
 * Suspends a coroutine until a Choreographer frame, wrapping the continuation, this clock and
 * onFrame in a FrameCallback. The dispatcher comes from the constructor or, failing that, from the
 * coroutine context's interceptor. If that dispatcher drives this same choreographer, the callback
 * joins its pending list under the dispatcher's lock. Otherwise the callback is posted straight to
 * the choreographer. Either way, a FrameCallbackCanceller built for that path is registered for
 * cancellation.
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A Frame Clock
 */
class ChoreographerFrameClock2(
    val choreographer: Choreographer,
    val dispatcher: ChoreographerDispatcher?
) : FrameClock {
    override suspend fun <R> awaitFrame(onFrame: (frameTimeNanos: Long) -> R): R =
        suspendCancellableCoroutine { continuation ->
            // resolve dispatcher from parameter or coroutineContext
            val dispatcher = dispatcher ?: continuation.context[ContinuationInterceptor] as? ChoreographerDispatcher

            val callback = FrameCallback(continuation, this, onFrame)
            // A dispatcher bound to a different choreographer is not used; the callback is then
            // posted directly.
            if (dispatcher != null && dispatcher.choreographer == choreographer) {
                // queue on the dispatcher and make sure its own frame callback is posted once
                synchronized(dispatcher.lock) {
                    dispatcher.pendingFrameCallbacks.add(callback)
                    // Several awaiters in one frame post only one dispatcher callback: three calls
                    // leave three pending entries but one postFrameCallback.
                    if (!dispatcher.frameScheduled) {
                        dispatcher.frameScheduled = true
                        dispatcher.choreographer.postFrameCallback(dispatcher.dispatchFrameCallback)
                    }
                }
                // This canceller gets the dispatcher because the callback sits in the dispatcher's
                // list, not with the choreographer.
                continuation.invokeOnCancellation(FrameCallbackCanceller(2, dispatcher, callback))
            } else {
                choreographer.postFrameCallback(callback)
                continuation.invokeOnCancellation(FrameCallbackCanceller(3, this, callback))
            }
        }
}
