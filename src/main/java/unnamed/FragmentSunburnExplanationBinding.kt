/*
 * Holds the sunburn explanation screen's toolbar title, built by callers without a bind function.
 * The root is the title's grandparent.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_sunburn_explanation.xml.
 */
class FragmentSunburnExplanationBinding(
    @JvmField val toolbarTitle: TextView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of toolbarTitle that
    // is the root of layout/fragment_sunburn_explanation.xml.
    private val rootView: ConstraintLayout = (toolbarTitle.parent as View).parent as ConstraintLayout

    /**
     * Returns the cached grandparent. Construction throws if the title is not two levels below a
     * ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
