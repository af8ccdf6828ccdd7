package unnamed

import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebShopFragmentTest : AppKoinTest() {
    /** The shop tab's page (job 29): the shop's address under its title; the error layout's button loads it again. */
    @Test
    fun shopPageLoadsAndTheRetryButtonLoadsItAgain() {
        // The main screen opened on the shop tab (its SHOP_FRAGMENT extra).
        val host = launch<MainActivity>("SHOP_FRAGMENT" to true)
        val fragment = host.supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.mainContainer) as WebShopFragment }
        val webView = shadowOf(fragment.binding.webView)

        assertEquals("Shop", fragment.binding.toolbar.titleView.text.toString())
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)

        fragment.binding.webView.loadUrl("about:blank")
        tap(fragment.binding.errorLayout.errorButton)
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)
    }
}
