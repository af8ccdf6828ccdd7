/*
 * Forwards the value or the error of a single unchanged to two abstract callbacks that subclasses
 * implement.
 */
package unnamed

import io.reactivex.observers.DisposableSingleObserver

/**
 * A request's single result, handed on as onResponse or onFailure.
 */
abstract class ResponseCallback<T : Any>(val kind: Int) : DisposableSingleObserver<T>() {
    /**
     * Declared nullable, but onSuccess always passes the non-null value it received.
     */
    abstract fun onResponse(pass: T?)

    abstract fun onFailure(t: Throwable)

    override fun onSuccess(value: T) {
        onResponse(value)
    }

    override fun onError(e: Throwable) {
        onFailure(e)
    }
}
