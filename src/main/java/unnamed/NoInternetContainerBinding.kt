/*
 * Holds the no-internet container's views: the CoordinatorLayout root returned by getRoot and the
 * error button, exposed as a field for callers to wire.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/no_internet_container.xml.
 */
class NoInternetContainerBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val noInternetErrorButton: Button,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
