package unnamed

import android.app.Activity
import com.ioniq.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits two seconds and, unless the firmware update has finished meanwhile,
 * dismisses the update dialog and shows a network error dialog with a retry button.
 */
fun networkErrorDialogTask(fragment: SprayerDetailsFragment, message: Int): suspend CoroutineScope.() -> Unit = {
    delay(2000L)
    if (!fragment.firmwareUpdated) {
        // The fragment may be detached or its activity closing by the time the two second delay
        // ends, so no dialog is shown then.
        val activity: Activity? = fragment.activity
        if (activity != null && !activity.isFinishing) {
            // The update dialog is dismissed before the error dialog opens, so the two are never
            // shown together.
            fragment.progressDialog?.dismiss()
            val title = fragment.getString(R.string.general_network_error_title)
            val text = fragment.getString(message)
            val button = fragment.getString(R.string.try_again)
            BaseFragment.show(fragment, title, text, button, { fragment.showConnectionDialog() }, 16)
        }
    }
}
