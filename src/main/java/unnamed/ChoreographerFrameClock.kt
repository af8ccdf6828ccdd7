/*
 * Gives Compose frame timing from the Android Choreographer. Each withFrameNanos call posts one
 * frame callback, suspends until that frame, then resumes with onFrame's result or thrown failure.
 */
package unnamed

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

object ChoreographerFrameClock : MonotonicFrameClock {
    /**
     * Choreographer.getInstance() is per thread, so it is fetched on the main dispatcher;
     * immediate runs inline when already there.
     */
    val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) {
        Choreographer.getInstance()
    }

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        return suspendCancellableCoroutine { continuation ->
            val callback = Choreographer.FrameCallback { frameTimeNanos ->
                continuation.resumeWith(runCatching { onFrame(frameTimeNanos) })
            }
            choreographer.postFrameCallback(callback)
            // Removing the callback keeps a cancelled caller's onFrame from running on a later
            // frame.
            continuation.invokeOnCancellation { choreographer.removeFrameCallback(callback) }
        }
    }
}
