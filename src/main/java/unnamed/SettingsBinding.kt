/*
 * Settings screen binding for the progress bar, the options list and the included toolbar binding.
 * The cast that finds the root throws unless progress sits directly in a CoordinatorLayout.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_settings.xml.
 */
class SettingsBinding(
    @JvmField val progress: ProgressBar,
    @JvmField val settingsOptions: RecyclerView,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of progress that
    // is the root of layout/fragment_settings.xml.
    private val rootView: CoordinatorLayout = progress.parent as CoordinatorLayout

    override fun getRoot(): CoordinatorLayout = rootView
}
