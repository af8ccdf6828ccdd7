/*
 * On a click at least one second after the last handled one, stops the scan and stores the
 * selected sprayer's Bluetooth address in the repository. It then posts a location permission
 * request that carries isScanAvailable.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class SprayerClickListener(
    val lastClickTime: Ref.LongRef, val fragment: SprayerScanFragment
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        val thisClickTime = System.currentTimeMillis()
        if (thisClickTime > lastClickTime.element + 1000L) {
            // With no selected sprayer, the scan and the repository are left untouched, but the
            // permission request is still posted.
            fragment.sprayer?.let { sprayer ->
                val viewModel = fragment.viewModel
                viewModel.stopScan()
                val address = sprayer.bleDevice.bluetoothDevice.address
                viewModel.sprayerRepository.deviceAddress = address
                // A new pairing: its answers are read again (CallbackDispatcher kind 10).
                viewModel.sprayerRepository.connectionEstablished = false
            }
            val locationViewModel = fragment.locationViewModel
            val scanAvailable = fragment.isScanAvailable
            locationViewModel.permissionEvents.post(LocationPermissionRequest(scanAvailable))
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
