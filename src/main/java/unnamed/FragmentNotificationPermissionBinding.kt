/*
 * Holds the notification permission page's buttons. It has no bind and takes any View as root, so
 * callers supply all three views.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_notification_permission.xml: the enable and skip buttons.
 */
class FragmentNotificationPermissionBinding(
    private val rootView: View,
    @JvmField val enableButton: Button,
    @JvmField val skipButton: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
