/*
 * Binds a row of two texts from its LinearLayout root: bind looks up faqAnswer as primaryView and
 * faqQuestion as secondaryView. Any layout reused with this binding needs a LinearLayout root and
 * both ids.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of a row of two texts: layout/item_faq.xml (primaryView is the answer, secondaryView the
 * question) and the skin type rows of layout/item_skin_type.xml, which the adapter builds it for.
 */
class FaqItemBinding(
    private val rootView: LinearLayout,
    @JvmField val primaryView: TextView,
    @JvmField val secondaryView: TextView,
) : ViewBinding {
    /**
     * faqAnswer and faqQuestion are aliases of the same two views, not separate lookups.
     */
    @JvmField val faqAnswer: TextView = primaryView
    @JvmField val faqQuestion: TextView = secondaryView

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FaqItemBinding = FaqItemBinding(
                view as LinearLayout,
                requiredView(view, R.id.faqAnswer),
                requiredView(view, R.id.faqQuestion)
        )
    }
}
