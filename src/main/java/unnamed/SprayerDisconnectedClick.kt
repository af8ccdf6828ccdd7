/*
 * Shows the sprayer-disconnected dialog with a title, a message and a positive button taken from
 * string resources. Clicks are throttled to one per second through the shared LongRef, which
 * stores the time of the last handled click.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SprayerDisconnectedClick(val lastClickTime: Ref.LongRef, val fragment: DashboardFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within a second of the last handled one
        if (currentTimeMillis > lastClickTime.element + 1000L) {
            val title = fragment.getString(R.string.dashboard_sprayer_disconnected_dialog_title)
            val message = fragment.getString(R.string.dashboard_sprayer_disconnected_dialog_message)
            val positiveButton = fragment.getString(R.string.alert_positive)
            fragment.showDialog(title, message, positiveButton)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
