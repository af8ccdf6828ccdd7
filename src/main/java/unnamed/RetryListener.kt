package unnamed

/** Told how the sprayer preferences' firmware update ended: failed, done or cancelled. */
interface RetryListener {
    fun onFailure()
    fun onSuccess()
    fun onCancelled()
}
