/*
 * Completion handler that shuts a Recomposer down when its effect job ends, wrapping the job's
 * cause in a CancellationException. Under the recomposer's state lock it either cancels a live
 * runner job and defers ShutDown until that job completes, or goes straight to ShutDown when no
 * runner exists.
 */
package unnamed

import java.util.concurrent.CancellationException

class RecomposerCompletion(val recomposer: Recomposer) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        val shutDownCause = CancellationException("Recomposer effect job completed")
            .also { it.initCause(cause) }
        synchronized(recomposer.stateLock) {
            val runnerJob = recomposer.runnerJob
            if (runnerJob != null) {
                // Cancel the running job; shutdown finishes once it has completed
                recomposer._state.value = RecomposerState.ShuttingDown
                runnerJob.cancel(shutDownCause)
                recomposer.workContinuation = null
                runnerJob.invokeOnCompletion {
                    // The completion handler takes the lock again before changing state.
                    synchronized(recomposer.stateLock) {
                        // The deferred path stores the raw cause, possibly null, while the
                        // immediate path stores the wrapping exception.
                        recomposer.closeCause = cause
                        recomposer._state.value = RecomposerState.ShutDown
                    }
                }
            } else {
                recomposer.closeCause = shutDownCause
                recomposer._state.value = RecomposerState.ShutDown
            }
        }
    }
}
