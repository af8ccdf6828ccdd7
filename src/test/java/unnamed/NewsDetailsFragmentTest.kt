package unnamed

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsDetailsFragmentTest {
    companion object {
        // App starts Koin for every test, and Koin stays started across test classes.
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }

    /** Hosts the details the way FeedActivity does for "dashboard_news_details". */
    class Host : FragmentHostActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    @Test
    fun dashboardNewsShowsItsTagTitleAndText() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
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
