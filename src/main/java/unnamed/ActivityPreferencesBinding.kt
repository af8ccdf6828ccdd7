/*
 * Wraps the inflated preferences layout: inflate builds it and bind finds each view by id. Two ids
 * are bound twice, so close and cancel are the same ImageView, as are goBack and btnRetry. A click
 * listener set through one name replaces one set through the other. toolbarIcon is looked up again
 * on every read.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/activity_preferences.xml.
 */
class ActivityPreferencesBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val close: ImageView,
    @JvmField val goBack: ImageView,
    @JvmField val toolbarTitle: TextView,
    @JvmField val preferencesContainer: FrameLayout,
    /** The toolbar's close, which leaves the preferences as cancelled. */
    @JvmField val cancel: ImageView,
    /** The toolbar's back arrow, which goes back. */
    @JvmField val btnRetry: ImageView,
) : ViewBinding {
    /**
     * Returns the root LinearLayout that bind was given.
     */
    override fun getRoot(): LinearLayout = rootView

    /** The icon beside the toolbar title, which the release notes hide (UiStateObserver kind 6). */
    val toolbarIcon: ImageView
        get() = requiredView(rootView, R.id.toolbarIcon)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPreferencesBinding =
            bind(inflater.inflate(R.layout.activity_preferences, null, false))

        // The last two arguments repeat the ids of close and goBack, which is what makes cancel
        // and btnRetry the same views.
        @JvmStatic
        fun bind(view: View): ActivityPreferencesBinding = ActivityPreferencesBinding(
                view as LinearLayout,
                requiredView(view, R.id.close),
                requiredView(view, R.id.goBack),
                requiredView(view, R.id.toolbarTitle),
                requiredView(view, R.id.preferencesContainer),
                requiredView(view, R.id.close),
                requiredView(view, R.id.goBack)
        )
    }
}
