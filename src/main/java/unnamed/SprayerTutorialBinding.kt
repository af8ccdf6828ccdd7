/*
 * Holds the tutorial screen's root and four child views. bind is the only way to build one, since
 * the constructor is private.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_sprayer_pairing_tutorial.xml.
 */
class SprayerTutorialBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val image: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val actionButton: Button,
) : ViewBinding {
    /**
     * Aliases of image, title and subtitle that hold the same view objects.
     */
    @JvmField val imageView: ImageView = image
    @JvmField val titleView: TextView = title
    @JvmField val subtitleView: TextView = subtitle

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The given view must be the root LinearLayout itself, or the cast throws
         * ClassCastException. The children are then looked up by id under it.
         */
        @JvmStatic
        fun bind(view: View): SprayerTutorialBinding = SprayerTutorialBinding(
                view as LinearLayout,
                requiredView(view, R.id.image),
                requiredView(view, R.id.title),
                requiredView(view, R.id.subtitle),
                requiredView(view, R.id.actionButton)
        )
    }
}
