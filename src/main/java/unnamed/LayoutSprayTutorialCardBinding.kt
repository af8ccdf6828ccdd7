/*
 * Binding of a spray tutorial card: a CardView root with a label and an overlay view inside it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_spray_tutorial_card.xml.
 */
class LayoutSprayTutorialCardBinding private constructor(
    private val rootView: CardView,
    @JvmField val card: CardView,
    @JvmField val label: TextView,
    @JvmField val overlay: View,
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        /**
         * The root is passed twice, so card and getRoot return the same CardView; label and
         * overlay are found by id inside it.
         */
        @JvmStatic
        fun bind(view: View): LayoutSprayTutorialCardBinding = LayoutSprayTutorialCardBinding(
                view as CardView,
                view as CardView,
                requiredView(view, R.id.label),
                requiredView(view, R.id.overlay)
        )
    }
}
