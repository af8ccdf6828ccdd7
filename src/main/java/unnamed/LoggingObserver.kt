/*
 * A completable observer whose only work is logging the error together with its kind number.
 */
package unnamed

import io.reactivex.observers.DisposableCompletableObserver
import timber.log.Timber

/**
 * Observes a background task whose result nobody waits for; a failure is only logged. kind tells
 * the tasks apart in the log.
 */
class LoggingObserver(val kind: Int) : DisposableCompletableObserver() {
    /**
     * Completion needs nothing done.
     */
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        Timber.e(e, "Background task %d failed", kind)
    }
}
