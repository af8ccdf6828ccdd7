/*
 * Binds the permission screen by looking up its two required children in order: the enable button,
 * then the skip text. id always holds the view currently being looked for, so the exception names
 * the first one that is missing.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.ioniq.R

/**
 * Binds the notification permission screen's layout; a missing view throws with its id's name.
 */
object NotificationPermissionBindingFunction : (View) -> FragmentNotificationPermissionBinding {
    override fun invoke(p1: View): FragmentNotificationPermissionBinding {
        var id = R.id.enableButton
        val enableButton = ViewBindings.findChildViewById<Button>(p1, R.id.enableButton)
        if (enableButton != null) {
            id = R.id.skipButton
            val skipButton = ViewBindings.findChildViewById<TextView>(p1, R.id.skipButton)
            if (skipButton != null) {
                return FragmentNotificationPermissionBinding(p1, enableButton, skipButton)
            }
        }
        // This is reached when either lookup returns null. For example, if the enable button is
        // found but the skip view is not, id is R.id.skipButton and its resource name goes into
        // the message.
        throw NullPointerException("Missing required view with ID: " + p1.resources.getResourceName(id))
    }
}
