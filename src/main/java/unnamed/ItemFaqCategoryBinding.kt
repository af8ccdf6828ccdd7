/*
 * Binding of one FAQ category row: inflate builds the row, bind looks up its title, arrow,
 * expandable layout and list, and getRoot returns the row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/item_faq_category.xml.
 */
class ItemFaqCategoryBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val faqCategory: TextView,
    @JvmField val faqArrow: ImageView,
    @JvmField val expandableLayout: ExpandableLayout,
    @JvmField val expandableFaqList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFaqCategoryBinding {
            // The row is always inflated unattached, so it still gets layout params from the
            // parent, and it is added by hand only when asked.
            val view = inflater.inflate(R.layout.item_faq_category, parent, false)
            // A null parent together with attachToParent true skips the add without an error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemFaqCategoryBinding = ItemFaqCategoryBinding(
                view as LinearLayout,
                requiredView(view, R.id.faqCategory),
                requiredView(view, R.id.faqArrow),
                requiredView(view, R.id.expandableLayout),
                requiredView(view, R.id.expandableFaqList)
        )
    }
}
