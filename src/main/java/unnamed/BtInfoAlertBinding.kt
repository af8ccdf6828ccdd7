/*
 * Holds the Bluetooth alert layout's root and its close and pair controls; statusView is another
 * name for the root.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/bt_info_alert.xml, the Bluetooth alert of the confirm connection screen;
 * its root is the pairing's status view.
 */
class BtInfoAlertBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val actionClose: ImageView,
    @JvmField val actionPair: Button,
) : ViewBinding {
    /**
     * The same object as rootView, under the name callers use when they treat the root as the
     * status view.
     */
    @JvmField val statusView: ConstraintLayout = rootView

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The private constructor leaves bind as the only way to build one; it casts the view to
         * ConstraintLayout, so the view must be the layout's root.
         */
        @JvmStatic
        fun bind(view: View): BtInfoAlertBinding = BtInfoAlertBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.actionClose),
                requiredView(view, R.id.actionPair)
        )
    }
}
