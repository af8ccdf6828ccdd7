/*
 * Builds an AddDeviceBinding from an inflated root view by looking up each required child by id in
 * a fixed order, and throws naming the first id that is missing. BINDER holds one shared instance
 * for callers that expect a (View) -> AddDeviceBinding function.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R

class AddDeviceBindingFunction : (View) -> AddDeviceBinding {
    override fun invoke(p1: View): AddDeviceBinding {
        // i always holds the id currently being checked, so the exception below names the lookup
        // that failed. Description, title and linearLayout are only checked for presence and are
        // not passed into the binding.
        var i = R.id.addDeviceDescription
        if (ViewBindings.findChildViewById<TextView>(p1, i) != null) {
            i = R.id.addDeviceTitle
            if (ViewBindings.findChildViewById<TextView>(p1, i) != null) {
                i = R.id.back
                val name = ViewBindings.findChildViewById<ImageButton>(p1, i)
                if (name != null) {
                    i = R.id.linearLayout
                    if (ViewBindings.findChildViewById<LinearLayout>(p1, i) != null) {
                        i = R.id.sprayerImage
                        val name2 = ViewBindings.findChildViewById<ImageView>(p1, i)
                        if (name2 != null) {
                            i = R.id.startConnecting
                            val name3 = ViewBindings.findChildViewById<Button>(p1, i)
                            if (name3 != null) {
                                i = R.id.toolbar
                                val id = ViewBindings.findChildViewById<View>(p1, i)
                                if (id != null) {
                                    // The toolbar child is passed through ToolbarBinding.bind
                                    // rather than stored as a raw view.
                                    val binding = ToolbarBinding.bind(id)
                                    // This cast requires the root to be a ConstraintLayout; any
                                    // other root type throws ClassCastException here.
                                    val rootView = (p1 as ConstraintLayout)
                                    return AddDeviceBinding(name, name2, name3, binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        val kotlinNullPointerException = "Missing required view with ID: "
        // getResourceName turns i into its full resource name, so a missing back button yields a
        // message ending in the id name back.
        throw NullPointerException(kotlinNullPointerException.plus(p1.resources.getResourceName(i)))
    }

    companion object {
        val BINDER: AddDeviceBindingFunction = AddDeviceBindingFunction()
    }
}
