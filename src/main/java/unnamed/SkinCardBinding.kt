/*
 * Binding for the dashboard skin card: inflate and bind look up the five child views by id once
 * and keep them with the CardView root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/dashboard_skin_card.xml.
 */
class SkinCardBinding private constructor(
    private val rootView: CardView,
    @JvmField val skinToneGradient: ImageView,
    @JvmField val skinTypeLabel: TextView,
    @JvmField val skinTypeValue: TextView,
    @JvmField val skinTypeName: TextView,
    @JvmField val bodyCareType: TextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SkinCardBinding {
            // Inflated unattached and added by hand, because inflating with attachToParent true
            // would return the parent, not the card.
            val view = inflater.inflate(R.layout.dashboard_skin_card, parent, false)
            // The parent still supplies the layout params; with a null parent, attachToParent has
            // no effect.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SkinCardBinding = SkinCardBinding(
                view as CardView,
                requiredView(view, R.id.skinToneGradient),
                requiredView(view, R.id.skinTypeLabel),
                requiredView(view, R.id.skinTypeValue),
                requiredView(view, R.id.skinTypeName),
                requiredView(view, R.id.bodyCareType)
        )
    }
}
