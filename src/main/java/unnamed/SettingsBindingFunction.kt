/*
 * Builds a SettingsBinding from an inflated settings view by finding its progress bar, settings
 * list and toolbar. The children are checked in that order, and the first missing one stops the
 * build with a NullPointerException that names its resource ID. The toolbar view is bound on its
 * own through ToolbarBinding before the whole binding is made.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 lets this object be passed wherever a one-View function is expected, such as a
 * view-binding delegate.
 */
object SettingsBindingFunction : FunctionReferenceImpl(
    1,
    SettingsBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentSettingsBinding;",
    0
), (View) -> Any? {
    override fun invoke(p0: View): SettingsBinding {
        // A null result means the child is absent from this view tree.
        val progress = ViewBindings.findChildViewById(p0, R.id.progress) as ProgressBar?
        if (progress != null) {
            val settingsOptions = ViewBindings.findChildViewById(p0, R.id.settingsOptions) as RecyclerView?
            if (settingsOptions != null) {
                val toolbar = ViewBindings.findChildViewById<View>(p0, R.id.toolbar)
                if (toolbar != null) {
                    val toolbarBinding = ToolbarBinding.bind(toolbar)
                    // The root view has to be a CoordinatorLayout
                    p0 as CoordinatorLayout
                    return SettingsBinding(progress, settingsOptions, toolbarBinding)
                }
                val missingId = p0.resources.getResourceName(R.id.toolbar)
                throw NullPointerException("Missing required view with ID: ".plus(missingId))
            }
            val missingId = p0.resources.getResourceName(R.id.settingsOptions)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val missingId = p0.resources.getResourceName(R.id.progress)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
