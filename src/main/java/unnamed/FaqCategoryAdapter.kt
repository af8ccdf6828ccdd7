/*
 * Shows FAQ categories in a RecyclerView, each row holding a nested list of that category's
 * questions inside an expandable layout. Binding casts the entry of items to FaqItem, fills a new
 * FaqWeatherAdapter with its questions, and wires a click listener and an expand listener. The
 * click listener gets a callback that asks this adapter to redraw a position. The expand listener
 * gets the scroll callback passed in at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.faq.FaqItem
import com.ioniq.R
import kotlin.jvm.internal.Ref

class FaqCategoryAdapter(
    private val scrollListener: (Int) -> Unit
) : RecyclerView.Adapter<FaqCategoryViewHolder>() {

    /**
     * Filled from outside; every entry must be a non-null FaqItem, or the cast in onBindViewHolder
     * fails.
     */
    val items: MutableList<Any?> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemFaqCategoryBinding.inflate(layoutInflater, parent, false)
        return FaqCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FaqCategoryViewHolder, position: Int) {
        val item = this.items[position] as FaqItem
        val notifyPosition = this::notifyPosition

        with(holder.binding) {
            faqCategory.text = item.name["en"]
            val adapter = FaqWeatherAdapter(0).apply {
                setData(item.questions.map { it })
            }
            expandableFaqList.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(root.context)
                this.adapter = adapter
            }
            // Categories with no questions are collapsed without animation and get the collapsed
            // arrow in the dark primary tint.
            if (item.questions.isEmpty()) {
                expandableLayout.setExpanded(false, false)
                val faqArrowTint = ContextCompat.getColorStateList(root.context, R.color.primary_dark)
                faqArrow.imageTintList = faqArrowTint
                faqArrow.setImageResource(R.drawable.icn_arrow_collapsed)
            }

            // A fresh LongRef is made on each bind and shared only with this row's click listener.
            with(Ref.LongRef()) {
                root.setOnClickListener(
                    CategoryClickListener(
                        this,
                        item,
                        holder.binding,
                        holder,
                        notifyPosition
                    )
                )
            }
            expandableLayout.setOnExpandListener(
                ExpandListener(holder = holder, position = position, scrollListener = scrollListener, binding = holder.binding)
            )
        }
    }

    private fun notifyPosition(position: Int) {
        this.notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}
