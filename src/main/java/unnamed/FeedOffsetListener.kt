package unnamed

import com.google.android.material.appbar.AppBarLayout

/**
 * Follows the collapsing app bar of the explore feed: while the cover image shows, the status bar
 * icons are light; once the bar is collapsed onto the light toolbar they turn dark.
 */
class FeedOffsetListener(val fragment: BaseFragment, val binding: FragmentFeedBinding, val kind: Int) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (fragment.activity !is HostActivityBase) return
        if (-verticalOffset >= appBarLayout.totalScrollRange) {
            fragment.disableBackNavigation()
        } else {
            fragment.enableBackNavigation()
        }
    }
}
