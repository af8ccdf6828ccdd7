package unnamed

import android.content.Context
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.ioniq.R

/**
 * Follows a collapsing app bar of the news screens, by kind (the kinds of ToolbarOffsetListener):
 * 0 FeedDetailsFragment, 1 FeedFragment, 2 NewsDetailsFragment. The bar counts as collapsed once less than twice its
 * minimum height is visible. A detached fragment (no context) ignores the event.
 */
class FeedOffsetListener(val fragment: BaseFragment, val binding: ViewBinding, val kind: Int) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val host: Context = fragment.context ?: return
        val collapsed = appBarLayout.height + verticalOffset < appBarLayout.minimumHeight * 2
        when (kind) {
            0 -> (fragment as FeedDetailsFragment).updateToolbarTheme(host, !collapsed)
            1 -> {
                val feedFragment = fragment as FeedFragment
                // autoLoad holds the last applied state, so the tint and the status bar change
                // only on a transition. Collapsed: pure_white icon and back navigation enabled;
                // expanded: primary_dark icon and back navigation disabled.
                if (feedFragment.autoLoad != collapsed) {
                    val toolbar = (binding as FragmentFeedBinding).root.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                    if (collapsed) {
                        toolbar?.navigationIcon?.setColorFilter(ContextCompat.getColor(host, R.color.pure_white), PorterDuff.Mode.SRC_ATOP)
                        feedFragment.enableBackNavigation()
                    } else {
                        toolbar?.navigationIcon?.setColorFilter(ContextCompat.getColor(host, R.color.primary_dark), PorterDuff.Mode.SRC_ATOP)
                        feedFragment.disableBackNavigation()
                    }
                    feedFragment.autoLoad = collapsed
                }
            }
            2 -> (fragment as NewsDetailsFragment).applyToolbarTheme(host, !collapsed)
        }
    }
}
