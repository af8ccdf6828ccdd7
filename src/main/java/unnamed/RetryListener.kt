/*
 * Routes the three DfuListener outcomes to the listener's own methods through default
 * implementations, so implementers write only onFailure, onSuccess and onCancelled.
 */
package unnamed

/**
 * Told how the sprayer preferences' firmware update ended: failed, done or cancelled. As the
 * installation's progress dialog tells it (DfuListener): aborted is cancelled, completed is done.
 */
interface RetryListener : DfuListener {
    fun onFailure()
    fun onSuccess()
    fun onCancelled()

    override fun onFirmwareUpdateAborted() = onCancelled()
    override fun onFirmwareUpdateCompleted() = onSuccess()
    override fun onFirmwareUpdateFailed() = onFailure()
}
