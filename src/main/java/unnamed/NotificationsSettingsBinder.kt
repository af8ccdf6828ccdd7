/*
 * Binds the notifications settings layout, checking required children in a fixed order and failing
 * with the name of the first one missing.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.LinearLayout
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

object NotificationsSettingsBinder : (View) -> NotificationsSettingsBindingHolder {
    override fun invoke(p0: View): NotificationsSettingsBindingHolder {
        // id always holds the view being looked up, so the final message names the first absent
        // view; for example, a missing title reports R.id.title.
        var id: Int
        if (ViewBindings.findChildViewById<TextView>(p0, R.id.description) != null) {
            id = R.id.notificationsSettingsToolbar
            val toolbarView = ViewBindings.findChildViewById<View>(p0, R.id.notificationsSettingsToolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                id = R.id.title
                if (ViewBindings.findChildViewById<TextView>(p0, R.id.title) != null) {
                    id = R.id.toggleBtn
                    val toggleBtn = ViewBindings.findChildViewById<Switch>(p0, R.id.toggleBtn)
                    if (toggleBtn != null) {
                        // A root that is not a LinearLayout fails with ClassCastException instead
                        // of the missing-view message; description and title are checked but not
                        // kept.
                        val root = p0 as LinearLayout
                        return NotificationsSettingsBindingHolder(toolbar, toggleBtn)
                    }
                }
            }
        } else {
            id = R.id.description
        }
        throw NullPointerException("Missing required view with ID: ${p0.resources.getResourceName(id)}")
    }
}
