/*
 * Wraps the layout's root ConstraintLayout and its one image, found by id in bind. iconView and
 * contentLayout are second names for the image and the root, so pairing-state code can use its own
 * names for them.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/turn_on_sprayer.xml.
 */
class TurnOnSprayerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val turnOnSprayerImage: ImageView,
) : ViewBinding {
    /** As the confirm connection screen's pairing states name them: its image and its content. */
    @JvmField val iconView: ImageView = turnOnSprayerImage
    /**
     * contentLayout is the root itself, so hiding it hides the whole layout.
     */
    @JvmField val contentLayout: ConstraintLayout = rootView

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The view given must be the root; the cast throws ClassCastException if it is not a
         * ConstraintLayout.
         */
        @JvmStatic
        fun bind(view: View): TurnOnSprayerBinding = TurnOnSprayerBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.turnOnSprayerImage)
        )
    }
}
