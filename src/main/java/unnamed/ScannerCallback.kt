/*
 * One Consumer class serves both sides of the client's state subscription, and kind tells them
 * apart.
 */
package unnamed

import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.functions.Consumer

/**
 * Hands what the Bluetooth client's state stream gives to the scanner's listener: kind 0 a state,
 * any other kind an error.
 */
class ScannerCallback(@JvmField val scanner: ScanPresenter, @JvmField val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            // The casts throw if a value of the other kind arrives; with no listener set, the
            // value is dropped.
            0 -> scanner.listener?.onClientState(value as RxBleClient.State)
            else -> scanner.listener?.onScanError(value as Throwable)
        }
    }
}
