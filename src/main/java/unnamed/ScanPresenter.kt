package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the subscriptions of the sprayer scan screen, disposed when its view model is cleared.
 */
class ScanPresenter {
    val disposables = CompositeDisposable()
}
