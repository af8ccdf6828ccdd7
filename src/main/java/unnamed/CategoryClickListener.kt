/*
 * Handles taps on a FAQ category row, debounced through a Ref.LongRef, so listeners holding the
 * same ref throttle each other. The time stamp is updated even when the category has no questions,
 * so such taps still start the one-second window.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.faq.FaqItem
import kotlin.jvm.internal.Ref

/**
 * Opens or closes a FAQ category's questions on a click; clicks within a second of the last handled
 * one are ignored. A category without questions does not open. The row is then redrawn through
 * [notifyPosition].
 */
class CategoryClickListener(
    private val lastClickTime: Ref.LongRef,
    private val item: FaqItem,
    private val binding: ItemFaqCategoryBinding,
    private val holder: FaqCategoryViewHolder,
    private val notifyPosition: (Int) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            if (item.questions.isNotEmpty()) {
                binding.expandableLayout.toggle()
                val position = holder.bindingAdapterPosition
                // While the row is being removed or laid out the position is NO_POSITION, and the
                // redraw is skipped.
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) notifyPosition(position)
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
