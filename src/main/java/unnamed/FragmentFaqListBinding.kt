/*
 * Holds the FAQ list screen's recycler, progress bar, error view and toolbar. The root is the
 * direct parent of the error layout's own root view.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_faq_list.xml.
 */
class FragmentFaqListBinding(
    @JvmField val errorLayout: ErrorViewBinding,
    @JvmField val faqList: RecyclerView,
    @JvmField val progress: ProgressBar,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of errorLayout that
    // is the root of layout/fragment_faq_list.xml.
    private val rootView: CoordinatorLayout = errorLayout.root.parent as CoordinatorLayout
    /**
     * recycler, errorView and toolbarLayout alias the constructor's objects, so either name
     * reaches the same view or binding.
     */
    @JvmField val recycler: RecyclerView = faqList
    @JvmField val errorView: ErrorViewBinding = errorLayout
    @JvmField val toolbarLayout: ToolbarBinding = toolbar

    override fun getRoot(): CoordinatorLayout = rootView
}
