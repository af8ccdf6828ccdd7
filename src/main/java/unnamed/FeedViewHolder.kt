package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one news row of the explore feed (layout/item_feed.xml).
 */
class FeedViewHolder(val binding: ItemFeedBinding) : RecyclerView.ViewHolder(binding.root)
