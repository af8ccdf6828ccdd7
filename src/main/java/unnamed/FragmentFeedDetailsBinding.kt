/*
 * Holds every view of a feed post's details screen. The private constructor is reached only
 * through bind, which casts the given view to CoordinatorLayout and looks up each child by id. It
 * binds the author block into its own NewsAuthorBinding. The arguments must follow the
 * constructor's parameter order exactly: many share a type, and since the lookups are generic a
 * swap would still compile. For instance, putting newsImage where backImageView goes would bind
 * each name to the other view.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R

/**
 * View binding of layout/fragment_feed_details.xml: the post (image, category, title, author,
 * text) and its comments with the comment input.
 */
class FragmentFeedDetailsBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val toobar: Toolbar,
    @JvmField val backImageView: ImageView,
    @JvmField val newsComments: RecyclerView,
    @JvmField val retryButton: Button,
    @JvmField val commentInput: EditText,
    @JvmField val newsImage: ImageView,
    @JvmField val categoryTitle: TextView,
    @JvmField val newsTitle: TextView,
    @JvmField val authorLayout: NewsAuthorBinding,
    @JvmField val newsContent: WebView,
    @JvmField val commentsCount: TextView,
    @JvmField val sendComment: ImageView,
    @JvmField val bottomSheet: FrameLayout,
    @JvmField val progress: ProgressBar,
    @JvmField val scrollView: NestedScrollView,
) : ViewBinding {
    /**
     * toolBar is a second name for toobar, the view bind fills from the id toolbar; both reach the
     * same Toolbar.
     */
    @JvmField val toolBar: Toolbar = toobar

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * JvmStatic exposes bind as a static method to Java callers. The author views are reached
         * through authorLayout, not directly through this class.
         */
        @JvmStatic
        fun bind(view: View): FragmentFeedDetailsBinding = FragmentFeedDetailsBinding(
                view as CoordinatorLayout,
                requiredView(view, R.id.appBarLayout),
                requiredView(view, R.id.collapsingToolbar),
                requiredView(view, R.id.toolbar),
                requiredView(view, R.id.backImageView),
                requiredView(view, R.id.newsComments),
                requiredView(view, R.id.retryButton),
                requiredView(view, R.id.commentInput),
                requiredView(view, R.id.newsImage),
                requiredView(view, R.id.categoryTitle),
                requiredView(view, R.id.newsTitle),
                NewsAuthorBinding.bind(requiredView(view, R.id.authorLayout)),
                requiredView(view, R.id.newsContent),
                requiredView(view, R.id.commentsCount),
                requiredView(view, R.id.sendComment),
                requiredView(view, R.id.bottomSheet),
                requiredView(view, R.id.progress),
                requiredView(view, R.id.scrollView)
        )
    }
}
