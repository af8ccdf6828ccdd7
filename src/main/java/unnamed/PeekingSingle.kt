/*
 * An RxJava 2 Single that defers to source at each subscription and adds one side-effect hook,
 * chosen by mode.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer

/**
 * Passes [source] on unchanged and lets [consumer] look at it on the way: mode 0 hands it the
 * error (doOnError), any other mode the success value (doOnSuccess).
 */
class PeekingSingle<T>(
    val source: SingleSource<T>,
    val consumer: Consumer<Any?>,
    val mode: Int
) : Single<T>() {

    /**
     * The chain is built anew for each subscriber. wrap adapts the SingleSource, and consumer runs
     * before the value or error reaches observer.
     */
    override fun subscribeActual(observer: SingleObserver<in T>) {
        val single = Single.wrap(source)
        val peeked = if (mode == 0) single.doOnError(consumer) else single.doOnSuccess(consumer)
        peeked.subscribe(observer)
    }
}
