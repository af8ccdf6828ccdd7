/*
 * Binding of the cartridge almost empty panel: bind casts the root and finds the update button and
 * the write-us and help texts, and container gives the root again under a second name.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_cartridge_almost_empty.xml; container is its root.
 */
class LayoutCartridgeAlmostEmptyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val updateCartridge: Button,
    @JvmField val tvWriteUs: TextView,
    @JvmField val tvHelp: TextView,
) : ViewBinding {
    /**
     * The same object as rootView, so hiding container hides the whole panel.
     */
    @JvmField val container: LinearLayout = rootView

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout, or the cast throws; the children are looked up by id in
         * the constructor's order.
         */
        @JvmStatic
        fun bind(view: View): LayoutCartridgeAlmostEmptyBinding = LayoutCartridgeAlmostEmptyBinding(
                view as LinearLayout,
                requiredView(view, R.id.updateCartridge),
                requiredView(view, R.id.tvWriteUs),
                requiredView(view, R.id.tvHelp)
        )
    }
}
