/*
 * Starts a firmware update through the owner fragment's view model on each click, debounced to at
 * most one per second using the shared lastClickTime.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener9(val lastClickTime: Ref.LongRef, val owner: BatteryWarningFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks within one second of the last handled one.
        if (currentTime > lastClickTime.element + 1000L) {
            (owner.updater.value as FirmwareUpdateViewModel).startFirmwareUpdate()
            // The time is taken after the call returns, so the one-second window runs from the end
            // of the update call, not from the click.
            lastClickTime.element = System.currentTimeMillis()
        }


    }
}
