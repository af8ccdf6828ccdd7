/*
 * Holds the three child views of the shared toolbar, looked up by id once in bind, and offers them
 * under several names. Each screen reads the name it already uses. Every alias is the same view
 * object as its source, so text set through title shows in toolbarTitle.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/toolbar.xml, the toolbar the screens include. The screens name its title
 * title, titleView, toolbarTitle, headerText or textViewInformation, and its icons primaryIcon or
 * navigationIcon and secondaryIcon or actionIcon.
 */
class ToolbarBinding private constructor(
    private val rootView: Toolbar,
    @JvmField val primaryIcon: ImageView,
    @JvmField val toolbarTitle: TextView,
    @JvmField val secondaryIcon: ImageView,
) : ViewBinding {
    /**
     * The aliases are final fields set once at construction, so they never point away from
     * toolbarTitle or the icons.
     */
    @JvmField val title: TextView = toolbarTitle
    @JvmField val titleView: TextView = toolbarTitle
    @JvmField val headerText: TextView = toolbarTitle
    @JvmField val textViewInformation: TextView = toolbarTitle
    @JvmField val navigationIcon: ImageView = primaryIcon
    @JvmField val actionIcon: ImageView = secondaryIcon

    override fun getRoot(): Toolbar = rootView

    companion object {
        /**
         * The view passed in must be the Toolbar root itself; otherwise the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ToolbarBinding = ToolbarBinding(
                view as Toolbar,
                requiredView(view, R.id.primaryIcon),
                requiredView(view, R.id.toolbarTitle),
                requiredView(view, R.id.secondaryIcon)
        )

        /**
         * Same result as bind, for callers that use this name.
         */
        @JvmStatic
        fun fromView(view: View): ToolbarBinding = bind(view)
    }
}
