package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Shares its last-click timestamp through a Ref, so every listener built with the same ref is
 * throttled together.
 */
class NotificationPermissionClick(val lastClickTime: Ref.LongRef, val fragment: NotificationPermissionFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within a second of the last handled one
        if (currentTimeMillis > lastClickTime.element + 1000L) {
            // Requests the notification permission via the fragment's launcher; the result arrives
            // through that launcher's callback.
            fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
