/*
 * Wraps the sprayer card's inflated view. bind looks up the level ring, the liquid icon, the
 * remaining-liquid text and the cartridge button by id once, so callers read them as fields.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.ioniq.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * View binding of layout/layout_start_sprayer.xml, the sprayer card of the sprayer details screen.
 */
class LayoutStartSprayerBinding private constructor(
    private val rootView: CardView,
    @JvmField val card: CardView,
    @JvmField val levelProgress: CircularProgressBar,
    @JvmField val liquidIcon: ImageView,
    @JvmField val remainingLiquid: TextView,
    @JvmField val cartridgeButton: Button,
) : ViewBinding {
    /**
     * Returns the same CardView that card holds.
     */
    override fun getRoot(): CardView = rootView

    companion object {
        /**
         * The root is passed twice because card and the root are the same CardView: the layout's
         * top view is the card itself. Any other root type throws on the cast.
         */
        @JvmStatic
        fun bind(view: View): LayoutStartSprayerBinding = LayoutStartSprayerBinding(
                view as CardView,
                view as CardView,
                requiredView(view, R.id.levelProgress),
                requiredView(view, R.id.liquidIcon),
                requiredView(view, R.id.remainingLiquid),
                requiredView(view, R.id.cartridgeButton)
        )
    }
}
