/*
 * Dispatches one callback three ways by kind. Kind 0 tracks the sprayer connection state and, on
 * disconnect, reconnects the saved device. That reconnect is given a kind 1 callback, so the fixed
 * characteristic write runs only after a successful reconnect. Any other kind stores cartridge
 * data and publishes it.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.CartridgeData

class CartridgeLambda(
    val owner: BluetoothSprayerViewModel,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val viewModel: BluetoothSprayerViewModel = owner
        when (kind) {
            0 -> {
                val state: SprayerState2 = p1 as SprayerState2
                // Every state other than CONNECTED posts false, including any intermediate state.
                viewModel.isConnected.postValue(state == SprayerState2.CONNECTED)
                if (state == SprayerState2.DISCONNECTED) {
                    // If the reconnect fails, the sprayer is marked unavailable instead of
                    // retrying.
                    val action: (Throwable) -> Unit = { viewModel.sprayerState.postValue(SprayerUnavailableState) }
                    val callback = CartridgeLambda(viewModel, 1)
                    viewModel.sprayerBleConnection.connectSaved(action) { callback(it) }
                }
            }
            1 -> {
                // The single %s in the template is filled with the fixed segment to form the full
                // characteristic UUID.
                val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57")
                viewModel.bluetoothCommunicator.writeCharacteristic(uuid, "2031")
            }
            else -> {
                val data = p1 as CartridgeData
                // The cartridge is written into the shared data object before the new state wraps
                // it, so observers see the updated cartridge.
                viewModel.sprayerData.cartridge = data
                viewModel.sprayerState.postValue(SprayerDataState(viewModel.sprayerData))
            }
        }
        return Unit
    }
}
