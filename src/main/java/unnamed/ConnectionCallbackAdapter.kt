/*
 * One function object serves as either the error consumer or the state consumer of a BLE
 * connection subscription. The order of the constructor arguments picks which role it plays.
 */
package unnamed

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException

/**
 * Forwards either a connection error (mode 0) or a new connection state (mode 1)
 * to [callback] and updates the [connection] accordingly.
 */
internal class ConnectionCallbackAdapter : (Any?) -> Unit {
    private val mode: Int
    private val connection: SprayerBleConnection
    private val callback: (Any) -> Unit

    /**
     * Connection first selects mode 1, the state handler. Callback first selects mode 0, the error
     * handler.
     */
    constructor(connection: SprayerBleConnection, callback: (Any) -> Unit) {
        mode = 1
        this.connection = connection
        this.callback = callback
    }

    constructor(callback: (Any) -> Unit, connection: SprayerBleConnection) {
        mode = 0
        this.callback = callback
        this.connection = connection
    }

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val error = value as Throwable?
                callback(error!!)
                // Only a disconnect clears the connection's subscriptions and its state, and only
                // after the callback has seen the error. Other errors leave the state as it is.
                if (error is BleDisconnectedException) {
                    connection.disposables.clear()
                    connection.connectionState = null
                }
            }
            else -> {
                val state = value as RxBleConnection?
                connection.connectionState = state
                callback(state!!)
                connection.connectionListener?.onStateChanged()
            }
        }
    }
}
