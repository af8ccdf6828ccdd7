/*
 * Keeps a disposable container together with a boolean subject; as a BehaviorSubject, it replays
 * the last published value to each new subscriber.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/** Holds the subscriptions to the Bluetooth client's state that BleClientManager makes. */
class BleStateTracker {
    val disposables = CompositeDisposable()

    /** The last state told to the tracker; the pairing tutorial publishes true when it is closed. */
    val states: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun publish(state: Boolean) = states.onNext(state)
}
