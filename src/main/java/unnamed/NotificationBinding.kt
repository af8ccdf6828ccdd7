/*
 * This binding has no child fields; only the ConstraintLayout root of the notification activity is
 * reachable through it.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/activity_notification.xml.
 */
class NotificationBinding(
    private val rootView: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
