/*
 * Single-method callback that receives a failure as a Throwable.
 */
package unnamed

/** Receives the error a stream or request ended with. */
interface ErrorCallback {
    fun onError(error: Throwable)
}
