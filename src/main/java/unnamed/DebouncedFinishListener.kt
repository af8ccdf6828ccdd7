/*
 * Handles a click by finishing the host's activity, ignoring clicks within one second of the last
 * handled one; before finishing it publishes true to the state tracker of the view model's
 * Bluetooth object.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedFinishListener(
    val lastClickTime: Ref.LongRef,
    val host: SprayerPairingTutorialFragment
) : View.OnClickListener {
    // Ignores clicks that come within one second of the last handled one
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The comparison is strict, so with a last handled time of 5000 a click at 6000 is dropped
        // and one at 6001 goes through.
        if (now > lastClickTime.element + 1000) {
            val vm = host.viewModel
            val bluetoothAdapter = vm.bluetooth
            bluetoothAdapter.stateTracker.publish(true)
            if (vm.deviceAddress != "Tutorial") {
                bluetoothAdapter.stateTracker.publish(true)
            }
            host.activity?.finish()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
