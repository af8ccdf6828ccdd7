package unnamed

import com.elvera.ioniq.model.bluetooth.CartridgeData

/**
 * Kind 0 reacts to connection changes, kind 1 writes after a reconnect, and any other kind stores
 * cartridge data.
 */
class CartridgeLambda(
    val owner: BluetoothSprayerViewModel,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val viewModel: BluetoothSprayerViewModel = owner
        when (kind) {
            0 -> {
                val state: ConnectionState = p1 as ConnectionState
                viewModel.isConnected.update(state == ConnectionState.CONNECTED)
                // A disconnect starts a reconnect whose kind 1 callback sends the write.
                if (state == ConnectionState.DISCONNECTED) {
                    val action = ActionLambda(13)
                    val callback = CartridgeLambda(viewModel, 1)
                    viewModel.connector.connect(action, callback)
                }
            }
            1 -> {
                val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57")
                BluetoothCommunicator.write(viewModel.gattClient, uuid, "2031", null, null, 12)
            }
            else -> {
                val data = p1 as CartridgeData
                viewModel.sprayerState.setCartridge(data)
                viewModel.uiState.update(SprayerUiState(viewModel.sprayerState))
            }
        }
        return Unit
    }
}
