/*
 * Holds one page of the never-paired pager: a checkmark image, a history view and a title. The
 * private constructor leaves bind as the only way in; bind casts its view to LinearLayout, which
 * must be the page layout's root.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_never_paired_pager_item.xml.
 */
class FragmentNeverPairedPagerItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val checkmarkImage: ImageView,
    @JvmField val historyView: View,
    @JvmField val titleText: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentNeverPairedPagerItemBinding = FragmentNeverPairedPagerItemBinding(
                view as LinearLayout,
                requiredView(view, R.id.checkmarkImage),
                requiredView(view, R.id.historyView),
                requiredView(view, R.id.titleText)
        )
    }
}
