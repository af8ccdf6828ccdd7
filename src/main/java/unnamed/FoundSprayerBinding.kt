/*
 * Holds the found-sprayer layout's views. bind casts the given view to ConstraintLayout, so that
 * view must be the layout's root, and looks up the connect button and the sprayer image by id.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/found_sprayer.xml.
 */
class FoundSprayerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val connectToSprayer: Button,
    @JvmField val sprayerImage: ImageView,
) : ViewBinding {
    /**
     * These are second names, not copies: animationView is sprayerImage and scanButton is
     * connectToSprayer.
     */
    @JvmField val animationView: ImageView = sprayerImage
    @JvmField val scanButton: Button = connectToSprayer

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FoundSprayerBinding = FoundSprayerBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.connectToSprayer),
                requiredView(view, R.id.sprayerImage)
        )
    }
}
