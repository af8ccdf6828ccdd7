/*
 * Builds a DashboardBinding from an inflated dashboard view by finding each required child by its
 * resource id. The first child that cannot be found stops the build with a NullPointerException
 * naming that id. DashboardBinder is itself a function from View to DashboardBinding, so its
 * shared INSTANCE can be passed to any code that expects such a function. Lookups run in a fixed
 * order: top-level views first, then the three children of the no-internet layout, then the
 * remaining top-level views. The id of the last attempted lookup is kept so the error message can
 * name it.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ioniq.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Implementing (View) -> DashboardBinding lets the binder be called like a plain function, for
 * example INSTANCE(view).
 */
class DashboardBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    (View) -> DashboardBinding {

    /**
     * Returns a binding only when every lookup succeeds. Several views, such as appBar,
     * exploreScroll, movingLogoDependantView and the root itself, must be present or of the right
     * type even though they are not passed to DashboardBinding.
     */
    override fun invoke(view: View): DashboardBinding {
        // i is overwritten before each top-level lookup, so after a failure it still holds the id
        // that came back null. If exploreScroll is absent, i equals R.id.exploreScroll when the
        // final throw runs.
        var i = R.id.appBar
        val appBar = ViewBindings.findChildViewById(view, i) as AppBarLayout?
        if (appBar != null) {
            i = R.id.collapsingToolbar
            val collapsingToolbar = ViewBindings.findChildViewById(view, i) as CollapsingToolbarLayout?
            if (collapsingToolbar != null) {
                i = R.id.dashboardContentContainer
                val dashboardContentContainer = ViewBindings.findChildViewById(view, i) as LinearLayout?
                if (dashboardContentContainer != null) {
                    i = R.id.exploreScroll
                    val exploreScroll = ViewBindings.findChildViewById(view, i) as NestedScrollView?
                    if (exploreScroll != null) {
                        i = R.id.logoAnchor
                        val logoAnchor = ViewBindings.findChildViewById<View>(view, i)
                        if (logoAnchor != null) {
                            i = R.id.movingLogoDependantView
                            val movingLogoDependantView = ViewBindings.findChildViewById(view, i) as Space?
                            if (movingLogoDependantView != null) {
                                i = R.id.noInternetLayout
                                val noInternetLayout = ViewBindings.findChildViewById<View>(view, i)
                                if (noInternetLayout != null) {
                                    // The error children are searched inside noInternetLayout, not
                                    // the root. They use their own variable i2, so a failure here
                                    // is reported against noInternetLayout's resources without
                                    // disturbing i.
                                    var i2 = R.id.errorImage
                                    val errorImage = ViewBindings.findChildViewById(noInternetLayout, i2) as ImageView?
                                    if (errorImage != null) {
                                        i2 = R.id.errorSubtitle
                                        val errorSubtitle = ViewBindings.findChildViewById(noInternetLayout, i2) as TextView?
                                        if (errorSubtitle != null) {
                                            i2 = R.id.errorTitle
                                            val errorTitle = ViewBindings.findChildViewById(noInternetLayout, i2) as TextView?
                                            if (errorTitle != null) {
                                                // Once all three error children exist, the
                                                // no-internet view is cast to ConstraintLayout,
                                                // which throws ClassCastException if that layout's
                                                // root is another type.
                                                val errorLayout = ErrorLayoutHolder(noInternetLayout as ConstraintLayout)
                                                i = R.id.profileImage
                                                val profileImage = ViewBindings.findChildViewById(view, i) as CircleImageView?
                                                if (profileImage != null) {
                                                    i = R.id.progress
                                                    val progress = ViewBindings.findChildViewById(view, i) as ProgressBar?
                                                    if (progress != null) {
                                                        i = R.id.recyler
                                                        val recyler = ViewBindings.findChildViewById(view, i) as RecyclerView?
                                                        if (recyler != null) {
                                                            i = R.id.settings
                                                            val settings = ViewBindings.findChildViewById(view, i) as ImageView?
                                                            if (settings != null) {
                                                                i = R.id.sprayerStateText
                                                                val sprayerStateText = ViewBindings.findChildViewById(view, i) as TextView?
                                                                if (sprayerStateText != null) {
                                                                    i = R.id.sprayerStatus
                                                                    val sprayerStatus = ViewBindings.findChildViewById(view, i) as LinearLayout?
                                                                    if (sprayerStatus != null) {
                                                                        // The root must be a CoordinatorLayout; otherwise
                                                                        // this cast throws ClassCastException before any
                                                                        // binding is returned.
                                                                        val coordinatorLayout = view as CoordinatorLayout
                                                                        return DashboardBinding(collapsingToolbar, dashboardContentContainer, logoAnchor, errorLayout, profileImage, progress, recyler, settings, sprayerStateText, sprayerStatus)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // A view of the dashboard itself is missing, not one of the error layout
                                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
                                            }
                                        }
                                    }
                                    // Reached only when errorImage, errorSubtitle or errorTitle is
                                    // missing; i2 then holds that child's id, so the message names
                                    // the missing error child rather than noInternetLayout.
                                    throw NullPointerException("Missing required view with ID: " + noInternetLayout.resources.getResourceName(i2))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when appBar, collapsingToolbar, dashboardContentContainer, exploreScroll,
        // logoAnchor, movingLogoDependantView or noInternetLayout is missing, with i naming
        // whichever lookup failed first.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    /**
     * One shared instance is enough because invoke keeps no state between calls; every lookup uses
     * only the view it is given.
     */
    companion object {
        @JvmField
        val INSTANCE = DashboardBinder(1, DashboardBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentDashboardBinding;", 0)
    }
}
