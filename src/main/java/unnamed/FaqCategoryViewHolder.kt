package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A FAQ category row: its name, arrow and the expandable list of its questions. */
class FaqCategoryViewHolder(val binding: ItemFaqCategoryBinding) : RecyclerView.ViewHolder(binding.root)
