package unnamed

import android.content.Intent
import com.elvera.ioniq.model.explore.news.NewsItem

/**
 * A one-argument callback whose action is chosen by kind.
 * 9: a news item tapped in FeedFragment opens its post details in FeedActivity.
 */
class DispatchLambda(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            9 -> {
                val fragment = target as FeedFragment
                val item = value as NewsItem
                val context = fragment.context ?: return
                val intent = Intent().setClassName(context, "com.elvera.ioniq.ui.activities.explore.FeedActivity")
                intent.putExtra("screen_type", "post_details")
                intent.putExtra("extra_feed_item_id", item.id)
                fragment.startActivity(intent)
            }
        }
    }
}
