/*
 * Gives the units screen its six unit radio buttons and its toolbar. The root is not passed in: it
 * is reached three parents up from celsiusOption, so that option must sit exactly that deep inside
 * the root LinearLayout, or a cast fails while the binding is built.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_change_units.xml.
 */
class FragmentChangeUnitsBinding(
    @JvmField val celsiusOption: RadioButton,
    @JvmField val centimetersOption: RadioButton,
    @JvmField val fahrenheitOption: RadioButton,
    @JvmField val inchesOption: RadioButton,
    @JvmField val kilogramsOption: RadioButton,
    @JvmField val poundsOption: RadioButton,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of celsiusOption that
    // is the root of layout/fragment_change_units.xml.
    private val rootView: LinearLayout = ((celsiusOption.parent as View).parent as View).parent as LinearLayout

    override fun getRoot(): LinearLayout = rootView
}
