/*
 * Holds the dashboard layout's views, looked up by id in bind, and gives several of them second
 * names; each pair refers to the very same view object, so changing one changes the other. The
 * root is not passed in but climbed to from the toolbar, two parents up, so the binding works only
 * while that view sits at that depth in the layout.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding of layout/fragment_dashboard.xml.
 */
class DashboardBinding(
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val dashboardContentContainer: LinearLayout,
    @JvmField val logoAnchor: View,
    @JvmField val noInternetLayout: ErrorLayoutHolder,
    @JvmField val profileImage: CircleImageView,
    @JvmField val progress: ProgressBar,
    @JvmField val recyler: RecyclerView,
    @JvmField val settings: ImageView,
    @JvmField val sprayerStateText: TextView,
    @JvmField val sprayerStatus: LinearLayout,
) : ViewBinding {
    // The dashboard's screen code names some views otherwise: the toolbar (which also shows the
    // user's name), the content, the progress, the empty state, the avatar, the card list and the
    // sprayer's connection state.
    @JvmField val toolbar: CollapsingToolbarLayout = collapsingToolbar
    /**
     * The user's name and the toolbar are one view, so a title set through either name shows in
     * both.
     */
    @JvmField val tvUserName: CollapsingToolbarLayout = collapsingToolbar
    @JvmField val content: LinearLayout = dashboardContentContainer
    @JvmField val loading: ProgressBar = progress
    /**
     * The empty state reuses the no-internet holder, so both states share one layout.
     */
    @JvmField val emptyState: ErrorLayoutHolder = noInternetLayout
    @JvmField val avatar: CircleImageView = profileImage
    @JvmField val suggestionsList: RecyclerView = recyler
    @JvmField val bluetoothStatus: TextView = sprayerStateText
    @JvmField val connectionContainer: LinearLayout = sprayerStatus

    // The callers build this binding without its root: it is the ancestor of collapsingToolbar that
    // is the root of layout/fragment_dashboard.xml.
    private val rootView: CoordinatorLayout = (collapsingToolbar.parent as View).parent as CoordinatorLayout

    /**
     * rootView is computed once at construction; if collapsingToolbar moved to another depth or
     * the top view changed type, the casts would throw ClassCastException as the binding is built.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Arguments go in constructor order; the noInternetLayout view is bound again as its own
         * ErrorLayoutHolder.
         */
        @JvmStatic
        fun bind(view: View): DashboardBinding = DashboardBinding(
                requiredView(view, R.id.collapsingToolbar),
                requiredView(view, R.id.dashboardContentContainer),
                requiredView(view, R.id.logoAnchor),
                ErrorLayoutHolder.bind(requiredView(view, R.id.noInternetLayout)),
                requiredView(view, R.id.profileImage),
                requiredView(view, R.id.progress),
                requiredView(view, R.id.recyler),
                requiredView(view, R.id.settings),
                requiredView(view, R.id.sprayerStateText),
                requiredView(view, R.id.sprayerStatus)
        )
    }
}
