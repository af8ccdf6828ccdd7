package unnamed

import androidx.recyclerview.widget.RecyclerView

/** One FAQ question with its answer. */
class FaqViewHolder(val binding: FaqItemBinding) : RecyclerView.ViewHolder(binding.root)
