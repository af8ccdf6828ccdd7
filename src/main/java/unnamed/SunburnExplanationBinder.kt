/*
 * Turns an inflated view into a FragmentSunburnExplanationBinding. It checks four required child
 * views in a fixed order, but the binding keeps only the toolbar title. The shared BINDER can be
 * passed wherever a function from View to the binding is expected.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R

class SunburnExplanationBinder : (View) -> FragmentSunburnExplanationBinding {
    override fun invoke(view: View): FragmentSunburnExplanationBinding {
        // Tracks the first required view that could not be found.
        var missingId = R.id.gradient
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.gradient) != null) {
            missingId = R.id.textContainer
            if (ViewBindings.findChildViewById<ScrollView>(view, R.id.textContainer) != null) {
                missingId = R.id.toolbar
                if (ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) != null) {
                    missingId = R.id.toolbarTitle
                    val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarTitle)
                    if (toolbarTitle != null) {
                        // The root must be a ConstraintLayout, and any other root type throws a
                        // ClassCastException.
                        view as ConstraintLayout
                        return FragmentSunburnExplanationBinding(toolbarTitle)
                    }
                }
            }
        }
        // The message names only the first view that is missing. If gradient is found but
        // textContainer is not, it names textContainer.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    companion object {
        /**
         * Shared binder instance.
         *
         */
        val BINDER = SunburnExplanationBinder()
    }
}
