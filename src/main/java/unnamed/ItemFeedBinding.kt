/*
 * Holds a feed item's root and its image, title and text views; the caller passes all four in,
 * with no inflate or bind helper.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/item_feed.xml.
 */
class ItemFeedBinding(
    private val rootView: LinearLayout,
    @JvmField val feedImage: ImageView,
    @JvmField val feedText: TextView,
    @JvmField val feedTitle: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
