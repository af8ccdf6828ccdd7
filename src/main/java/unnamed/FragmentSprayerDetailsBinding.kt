/*
 * Wraps the sprayer details screen. bind looks its views up by id in the ConstraintLayout root.
 * The toolbar, start-sprayer, battery, tank info and spray tutorial card are includes, and each is
 * wrapped by its own binding's bind on the included view. The others are plain views: the card,
 * warning and status texts, the start, preferences and forget buttons, the firmware update badge
 * and the progress bar.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_sprayer_details.xml.
 */
class FragmentSprayerDetailsBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val startSprayer: LayoutStartSprayerBinding,
    @JvmField val battery: LayoutSprayerBatteryBinding,
    @JvmField val sprayerCard: CardView,
    @JvmField val tankInfo: LayoutTankInfoBinding,
    @JvmField val warning: TextView,
    @JvmField val statusText: TextView,
    @JvmField val startSpraying: Button,
    @JvmField val firmwareUpdateBadge: View,
    @JvmField val preferences: Button,
    @JvmField val sprayTutorial: LayoutSprayTutorialCardBinding,
    @JvmField val progressBar: ProgressBar,
    @JvmField val forgetSprayer: Button,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root that bind received.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Each nested bind runs on the view found by the include's id, so that include's children
         * are searched only inside it. firmwareUpdateBadge is kept as a plain View, and any view
         * type under that id fits.
         */
        @JvmStatic
        fun bind(view: View): FragmentSprayerDetailsBinding = FragmentSprayerDetailsBinding(
                view as ConstraintLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                LayoutStartSprayerBinding.bind(requiredView(view, R.id.startSprayer)),
                LayoutSprayerBatteryBinding.bind(requiredView(view, R.id.battery)),
                requiredView(view, R.id.sprayerCard),
                LayoutTankInfoBinding.bind(requiredView(view, R.id.tankInfo)),
                requiredView(view, R.id.warning),
                requiredView(view, R.id.statusText),
                requiredView(view, R.id.startSpraying),
                requiredView(view, R.id.firmwareUpdateBadge),
                requiredView(view, R.id.preferences),
                LayoutSprayTutorialCardBinding.bind(requiredView(view, R.id.sprayTutorial)),
                requiredView(view, R.id.progressBar),
                requiredView(view, R.id.forgetSprayer)
        )
    }
}
