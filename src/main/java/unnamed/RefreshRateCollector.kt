/*
 * Keeps a renderer's rate in step with a refresh-rate signal while running a frame loop on the
 * scheduler's dispatcher. If the reference holds a target, the current rate is applied at once and
 * a child coroutine applies each later value. Whether the loop returns or throws, that job is
 * cancelled and the observer is removed from the owner's lifecycle.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.collectRefreshRate(
    ref: Ref.ObjectRef<*>,
    frameScheduler: FrameScheduler,
    owner: LifecycleHost,
    observer: LifecycleWatcher,
    view: View
) {
    // This is declared outside the try so the finally block can reach it. It stays null when the
    // reference is empty.
    var signalJob: Job? = null
    try {
        // observe the current refresh rate and update the renderer
        signalJob = (ref.element as RefreshTarget?)?.let { refresh ->
            val refreshRateSignal = RefreshRateSource.get(view.context.applicationContext)
            refresh.renderer.setRate((refreshRateSignal.value as Number).toFloat())
            launch {
                refreshRateSignal.collect { rate -> refresh.renderer.setRate((rate as Number).toFloat()) }
            }
        }
        val frameAction: suspend CoroutineScope.(FrameClock) -> Unit = { clock ->
            frameScheduler.runFrames(clock)
        }
        // The clock must already be in the caller's context, so a missing clock fails here, before
        // the loop starts.
        val frameClock = coroutineContext[FrameClockKey]
            ?: throw IllegalStateException("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext.")
        // run the frame loop on the scheduler's dispatcher
        withContext(frameScheduler.dispatcher) {
            frameAction(this, frameClock)
        }
    } finally {
        signalJob?.cancel(null)
        owner.lifecycle.removeObserver(observer)
    }
}
