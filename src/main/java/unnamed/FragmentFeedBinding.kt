/*
 * Holds the feed screen's app bar, collapsing toolbar and list. Only bind builds it: bind casts
 * its view to CoordinatorLayout and looks up three children by id, and the toolbar is looked up
 * separately from the root while the binding is constructed.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R

/**
 * View binding of layout/fragment_feed.xml.
 */
class FragmentFeedBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    /**
     * Looked up from rootView in the property initializer, not passed in by bind. It is therefore
     * found once, when the binding is built, and never looked up again.
     */
    @JvmField val toolbar: Toolbar = requiredView(rootView, R.id.toolbar)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentFeedBinding = FragmentFeedBinding(
                view as CoordinatorLayout,
                requiredView(view, R.id.appBar),
                requiredView(view, R.id.collapsingToolbar),
                requiredView(view, R.id.recyclerView)
        )
    }
}
