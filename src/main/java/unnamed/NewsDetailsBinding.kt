/*
 * Binds the news details screen: a collapsing app bar holding the photo, tag and title, a toolbar
 * and a WebView. bind casts the root to CoordinatorLayout and looks up the seven children by id,
 * in the constructor's order.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R

/**
 * View binding of layout/fragment_news_details.xml.
 */
class NewsDetailsBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val imageNewsPhoto: ImageView,
    @JvmField val toolbar: Toolbar,
    @JvmField val tvNewsTag: TextView,
    @JvmField val tvNewsTitle: TextView,
    @JvmField val webView: WebView,
) : ViewBinding {
    /**
     * Another name for appBar: both fields hold the same AppBarLayout instance, so code may use
     * either.
     */
    @JvmField val appBarLayout: AppBarLayout = appBar

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): NewsDetailsBinding = NewsDetailsBinding(
                view as CoordinatorLayout,
                requiredView(view, R.id.appBar),
                requiredView(view, R.id.collapsingToolbar),
                requiredView(view, R.id.imageNewsPhoto),
                requiredView(view, R.id.toolbar),
                requiredView(view, R.id.tvNewsTag),
                requiredView(view, R.id.tvNewsTitle),
                requiredView(view, R.id.webView)
        )
    }
}
