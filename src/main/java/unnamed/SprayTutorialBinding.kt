/*
 * Binds the spray tutorial activity's layout: a ConstraintLayout root holding the fragment
 * container for its fragments.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/activity_spray_tutorial.xml.
 */
class SprayTutorialBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: FragmentContainerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
