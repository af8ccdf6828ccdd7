/*
 * Shows a paged news feed in a RecyclerView. Each row is inflated from item_feed, and the row's
 * views are looked up by hand into an ItemFeedBinding. `items` holds untyped entries, and only
 * NewsItem entries are drawn. Binding the last row calls loadMoreListener unless `isLoadingMore`
 * is set, and a row tap passes its NewsItem to clickListener.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.explore.news.NewsItem
import com.ioniq.R
import java.util.ArrayList

class NewsFeedAdapter(
    val clickListener: (NewsItem) -> Unit,
    val loadMoreListener: () -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries of any type other than NewsItem are left unbound, keeping whatever the recycled
     * holder last showed.
     */
    val items = ArrayList<Any>()
    var isLoadingMore: Boolean = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedHolder = holder as FeedViewHolder
        when (val item = items[position]) {
            is NewsItem -> {
                val binding = feedHolder.binding
                // The placeholder drawable is passed in case the image cannot be shown.
                ImageLoader.load(binding.feedImage as ImageView, item.image, R.drawable.placeholder_explore_feed)
                binding.feedText.text = Html.fromHtml(item.subtitle)
                (binding.feedTitle as TextView).text = item.title
                val itemClickListener = View.OnClickListener { clickListener(item) }
                (binding.root as LinearLayout).setOnClickListener(itemClickListener)
            }
            else -> {}
        }
        // Reaching the last item asks for the next page unless one is already loading.
        if (position > 0 && items.size - 1 == position && !isLoadingMore) loadMoreListener.invoke()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_feed,
                parent,
                false,
            )
        // missingId moves ahead of each lookup, so the exception names the first view that was not
        // found. For example, with feedImage found and feedText absent, it reports feedText.
        var missingId = R.id.feedImage
        val feedImage = ViewBindings.findChildViewById(view, R.id.feedImage) as ImageView?
        if (feedImage != null) {
            val layout = view as LinearLayout
            missingId = R.id.feedText
            val feedText = ViewBindings.findChildViewById(view, R.id.feedText) as TextView?
            if (feedText != null) {
                missingId = R.id.feedTitle
                val feedTitle = ViewBindings.findChildViewById(view, R.id.feedTitle) as TextView?
                if (feedTitle != null) {
                    return FeedViewHolder(ItemFeedBinding(layout, feedImage, feedText, feedTitle))
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Inflating a layout without all three views fails at creation time, not later during
        // bind.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
