package unnamed

import io.reactivex.disposables.CompositeDisposable

/** Holds the subscriptions to the Bluetooth client's state that BleClientManager makes. */
class BleStateTracker {
    val disposables = CompositeDisposable()
}
