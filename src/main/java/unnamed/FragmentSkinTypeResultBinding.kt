/*
 * Wraps the skin type result layout, a NestedScrollView with a title and a description. bind casts
 * the root and finds both texts by id with requiredView.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_skin_type_result.xml.
 */
class FragmentSkinTypeResultBinding private constructor(
    private val rootView: NestedScrollView,
    @JvmField val titleView: TextView,
    @JvmField val descriptionView: TextView,
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * The given view must be the layout's NestedScrollView root, or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FragmentSkinTypeResultBinding = FragmentSkinTypeResultBinding(
            view as NestedScrollView,
            requiredView(view, R.id.titleView),
            requiredView(view, R.id.descriptionView)
        )
    }
}
