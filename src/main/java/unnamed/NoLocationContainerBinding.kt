/*
 * Holds the no-location container's views: the CoordinatorLayout returned by getRoot, the blur
 * view, and the set-location button. This binding types both of those as FrameLayout.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/no_location_container.xml. The blur view is a FrameLayout until the app has
 * the blur library.
 */
class NoLocationContainerBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val blurView: FrameLayout,
    @JvmField val errorSetLocationButton: FrameLayout,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
