/*
 * Checks the category news list that FeedActivity opens for "category_list". The test launches
 * with a category extra, waits for the adapter to fill, and compares the titles, the first row's
 * view and the collapsing toolbar title with the server's data. Tapping the first row must start
 * FeedActivity again, on the post details screen for that post's id.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.elvera.ioniq.model.explore.news.NewsItem
import com.elvera.ioniq.ui.activities.explore.FeedActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest : AppKoinTest() {
    /** The feed as FeedActivity shows it for "category_list". */
    @Test
    fun categoryFeedShowsTheCategoryNewsNewestFirst() {
        BackendServer.start()
        val host = launch<FeedActivity>("screen_type" to "category_list", "extra_category" to NewsCategory(id = "category-1", title = "Sun Care"))
        val fragment = host.screen<FeedFragment>()
        waitFor { fragment.adapter.itemCount > 0 }

        val shown = fragment.adapter.items.map { (it as NewsItem).title }
        // Two posts belong to this category, and the expected list puts the newer one first.
        assertEquals(listOf("Choosing the right SPF", "How UV light affects your skin"), shown)
        val list: RecyclerView = fragment.binding.recyclerView
        // getChildAt(0) is the first laid-out row, so it must show the same title as the adapter's
        // first item.
        assertEquals("Choosing the right SPF", list.getChildAt(0).findViewById<TextView>(R.id.feedTitle)!!.text.toString())
        assertEquals("Sun Care", fragment.binding.collapsingToolbar.title)

        // Tapping a post opens its details in FeedActivity.
        tap(list.getChildAt(0))
        val started = shadowOf(host).nextStartedActivity
        assertEquals("com.elvera.ioniq.ui.activities.explore.FeedActivity", started.component!!.className)
        assertEquals("post_details", started.getStringExtra("screen_type"))
        // news-2 is the post in the first row, the one whose title was checked above.
        assertEquals("news-2", started.getStringExtra("extra_feed_item_id"))
    }
}
