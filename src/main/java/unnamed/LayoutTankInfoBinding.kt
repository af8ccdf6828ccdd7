/*
 * Wraps the tank info layout and finds its product and preset name text views by id once, so
 * callers read them as fields.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_tank_info.xml.
 */
class LayoutTankInfoBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val productName: TextView,
    @JvmField val presetName: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * view must be the layout's root LinearLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): LayoutTankInfoBinding = LayoutTankInfoBinding(
                view as LinearLayout,
                requiredView(view, R.id.productName),
                requiredView(view, R.id.presetName)
        )
    }
}
