package unnamed

import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsDetailsFragmentTest : AppKoinTest() {
    /** Hosts the details the way FeedActivity does for "dashboard_news_details". */
    @Test
    fun dashboardNewsShowsItsTagTitleAndText() {
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // As the dashboard's news card does: the text goes to newsContentFile, the model names it.
        host.openFileOutput("newsContentFile", Context.MODE_PRIVATE).use { it.write("<p>UVB burns, UVA ages.</p>".toByteArray()) }
        val model = DashboardNewsModel("news-1", "How UV light affects your skin", "newsContentFile", "Sun Care", "http://127.0.0.1:8089/files/news/news-1.png")
        host.showFragment(NewsDetailsFragment.newInstance(model), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()

        assertEquals("Sun Care", host.findViewById<TextView>(R.id.tvNewsTag)!!.text.toString())
        assertEquals("How UV light affects your skin", host.findViewById<TextView>(R.id.tvNewsTitle)!!.text.toString())
        val page = shadowOf(host.findViewById<WebView>(R.id.webView)!!).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("<p>UVB burns, UVA ages.</p>"))
    }
}
