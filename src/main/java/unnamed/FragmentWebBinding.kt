/*
 * Wraps the web screen: a toolbar include, the WebView, an error layout include and a progress
 * bar. bind casts the given view to the ConstraintLayout root and looks each view up by id with
 * requiredView.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_web.xml.
 */
class FragmentWebBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val webView: WebView,
    @JvmField val errorLayout: ErrorLayoutBinding,
    @JvmField val progressBar: ProgressBar,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root that bind received.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The toolbar and error layout are includes, and each is wrapped by its own bind on the
         * included view, so their children are searched only inside that view.
         */
        @JvmStatic
        fun bind(view: View): FragmentWebBinding = FragmentWebBinding(
                view as ConstraintLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                requiredView(view, R.id.webView),
                ErrorLayoutBinding.bind(requiredView(view, R.id.errorLayout)),
                requiredView(view, R.id.progressBar)
        )
    }
}
