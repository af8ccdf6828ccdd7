/*
 * Koin supplies the Bluetooth client and schedulers on first access. ScannerCallback reads
 * listener when the client's state stream emits, and the subscriptions gather in disposables.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the subscriptions of the sprayer scan screen, disposed when its view model is cleared. It
 * observes the Bluetooth client's state for [listener], on the app's schedulers.
 */
class ScanPresenter : KoinComponent {
    val disposables = CompositeDisposable()

    /**
     * Null until the view model sets it; until then callbacks drop what they receive.
     */
    var listener: SprayerPairingViewModel? = null
    val bleClient: BleClient by inject()
    val schedulers: SchedulerProvider by inject()
}
