/*
 * Submits a firmware update response through the fragment's controller on click, ignoring clicks
 * that come within 1000 ms of the last accepted one.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import kotlin.jvm.internal.Ref

class FirmwareUpdateClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: PreferencesFragment,
    private val response: FirmwareUpdateResponse
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Strictly greater: after an accepted click at 5000 ms, a click at 6000 is dropped and one
        // at 6001 passes.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.controller().submit(response, fragment.controller().amount)
            lastClickTime.element = System.currentTimeMillis()
        }
    }

}
