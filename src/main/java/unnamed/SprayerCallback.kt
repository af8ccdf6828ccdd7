/*
 * Handles both outcomes of a sprayer operation in one function object, with state choosing the
 * case. 0 treats the argument as a BluetoothSprayer and clears error states. Any other value
 * treats it as a Throwable and posts a matching state or error to the owner PairingViewModel.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import kotlin.jvm.functions.Function1

class SprayerCallback(@JvmField val owner: PairingViewModel, @JvmField val state: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (state) {
            0 -> {
                // Only the type is checked; an argument that is not a BluetoothSprayer throws
                // ClassCastException.
                p1 as BluetoothSprayer
                owner.progressData.post(SprayerState.HIDE_ERROR_STATES)
            }
            else -> {
                val error = p1 as Throwable
                // Map the error message to the matching state or error; a message-less error is
                // matched as empty text.
                val message = error.localizedMessage.orEmpty()
                // Checks run in order and the first match wins; an unmatched message posts a new
                // general_error Throwable instead of the original error.
                if (message.contains("registration failed (code 6)")) {
                    owner.errorData.postError(error)
                } else if (message.contains("not_connected_error")) {
                    owner.progressData.post(SprayerState.SHOW_NOT_CONNECTED_ERROR)
                } else if (message.contains("(code 1)")) {
                    owner.progressData.post(SprayerState.SHOW_BLUETOOTH_DISABLED_STATE)
                } else if (message.contains("(code 4)")) {
                    owner.progressData.post(SprayerState.SHOW_LOCATION_DISABLED_STATE)
                } else {
                    owner.errorData.postError(Throwable("general_error"))
                }
            }
        }
    }
}
