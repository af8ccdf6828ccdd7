/*
 * Builds the FAQ list screen's binding from an inflated root by finding its error layout, list,
 * progress bar and toolbar in that order. The shared INSTANCE serves wherever a (View) ->
 * FragmentFaqListBinding function is expected.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class FaqListBinder(i: Int, c: Class<*>, s: String, s1: String, i1: Int) : (View) -> FragmentFaqListBinding { override fun invoke(p0: View): FragmentFaqListBinding {
        // id of the view being looked up, reported if it is missing
        var id = R.id.errorLayout
        val errorView = ViewBindings.findChildViewById<View>(p0, R.id.errorLayout)
        if (errorView != null) {
            // The error and toolbar children are nested layouts, so each one gets its own binding.
            val error = ErrorViewBinding.bind(errorView)
            id = R.id.faqList
            val faqList = ViewBindings.findChildViewById(p0, R.id.faqList) as RecyclerView?
            if (faqList != null) {
                id = R.id.progress
                val progress = ViewBindings.findChildViewById(p0, R.id.progress) as ProgressBar?
                if (progress != null) {
                    id = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById<View>(p0, R.id.toolbar)
                    if (toolbarView != null) {
                        val toolbar = ToolbarBinding.bind(toolbarView)
                        // the root must be a CoordinatorLayout
                        p0 as CoordinatorLayout
                        return FragmentFaqListBinding(error, faqList, progress, toolbar)
                    }
                }
            }
        }
        // Reached only when a lookup returns null. For example, with errorLayout and faqList
        // present but progress absent, id is R.id.progress and that resource name is reported.
        throw NullPointerException("Missing required view with ID: " + p0.resources.getResourceName(id))
    }
    companion object { @JvmField val INSTANCE: FaqListBinder = FaqListBinder(1, FragmentFaqListBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentFaqListBinding;", 0) }
}
