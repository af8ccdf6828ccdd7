/*
 * Wraps the battery card's inflated view: bind takes its root LinearLayout and finds the percent
 * and state text views once, so callers reach them as fields instead of looking them up again.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_sprayer_battery.xml, the battery card of the sprayer details screen.
 */
class LayoutSprayerBatteryBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val percentText: TextView,
    @JvmField val stateText: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * view must be the card's root, since the cast to LinearLayout throws ClassCastException
         * for any other view type.
         */
        @JvmStatic
        fun bind(view: View): LayoutSprayerBatteryBinding = LayoutSprayerBatteryBinding(
                view as LinearLayout,
                requiredView(view, R.id.percentText),
                requiredView(view, R.id.stateText)
        )
    }
}
