/*
 * Checks that FeedActivity, opened for dashboard news, shows a DashboardNewsModel's tag, title and
 * body, and still shows them after the activity is recreated. The body is written to a private
 * file first, because the model carries only that file's name and the screen reads the text from
 * it.
 */
package unnamed

import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.elvera.ioniq.ui.activities.explore.FeedActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsDetailsFragmentTest : AppKoinTest() {
    /** The details as FeedActivity shows them for "dashboard_news_details", also once the screen is turned. */
    @Test
    fun dashboardNewsShowsItsTagTitleAndText() {
        // As the dashboard's news card does: the text goes to newsContentFile, the model names it.
        app<Context>().openFileOutput("newsContentFile", Context.MODE_PRIVATE).use { it.write("<p>UVB burns, UVA ages.</p>".toByteArray()) }
        // The third argument names the file written above, while the tag and title are taken
        // straight from the model.
        val model = DashboardNewsModel("news-1", "How UV light affects your skin", "newsContentFile", "Sun Care", "http://127.0.0.1:8089/files/news/news-1.png")
        val controller = launching<FeedActivity>("screen_type" to "dashboard_news_details", "extra_data" to model)
        // Turned (recreated), the details read their text again.
        val host = controller.recreate().get()

        assertEquals("Sun Care", host.findViewById<TextView>(R.id.tvNewsTag)!!.text.toString())
        assertEquals("How UV light affects your skin", host.findViewById<TextView>(R.id.tvNewsTitle)!!.text.toString())
        // The body reaches the WebView through loadDataWithBaseURL, whose last data the shadow
        // keeps, and the test requires the page to contain the paragraph, not to equal it.
        val page = shadowOf(host.findViewById<WebView>(R.id.webView)!!).lastLoadDataWithBaseURL.data
        // The page itself is the failure message, so a mismatch shows what was actually loaded.
        assertTrue(page, page.contains("<p>UVB burns, UVA ages.</p>"))
    }
}
