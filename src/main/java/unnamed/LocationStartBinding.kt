/*
 * A hand-built binding whose root is found from its children instead of being passed in.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_location_start.xml.
 */
class LocationStartBinding(
    @JvmField val setLocation: Button,
    @JvmField val back: ImageView,
    @JvmField val skipSetLocation: TextView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of setLocation that
    // is the root of layout/fragment_location_start.xml.
    private val rootView: CoordinatorLayout = (setLocation.parent as View).parent as CoordinatorLayout

    /**
     * Returns the CoordinatorLayout found at construction. Building the binding throws unless
     * setLocation sits exactly two levels below it, since the parent casts fail otherwise.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
