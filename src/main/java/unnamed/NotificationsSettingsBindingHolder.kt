/*
 * Builds the notification settings binding from the toolbar binding and the toggle switch, and
 * derives the root from the toolbar instead of taking it. The toolbar's root must therefore sit
 * directly inside a LinearLayout, or the cast throws when the binding is created.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_notifications_settings.xml.
 */
class NotificationsSettingsBindingHolder(
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val toggleBtn: Switch,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of toolbar that
    // is the root of layout/fragment_notifications_settings.xml.
    private val rootView: LinearLayout = toolbar.root.parent as LinearLayout
    /**
     * This is the same Switch as toggleBtn under a second name; both fields refer to one view.
     */
    @JvmField val notificationSwitch: Switch = toggleBtn

    override fun getRoot(): LinearLayout = rootView
}
