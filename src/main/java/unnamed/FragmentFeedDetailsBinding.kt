package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R

/**
 * View binding of layout/fragment_feed_details.xml.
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
) : ViewBinding {
    @JvmField val toolBar: Toolbar = toobar

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentFeedDetailsBinding = FragmentFeedDetailsBinding(
                view as CoordinatorLayout,
                requiredView(view, R.id.appBarLayout),
                requiredView(view, R.id.collapsingToolbar),
                requiredView(view, R.id.toolbar),
                requiredView(view, R.id.backImageView),
                requiredView(view, R.id.newsComments),
                requiredView(view, R.id.retryButton),
                requiredView(view, R.id.commentInput)
        )
    }
}
