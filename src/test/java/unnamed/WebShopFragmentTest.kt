package unnamed

import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebShopFragmentTest : AppKoinTest() {
    /** The shop tab's page (job 29): the shop's address under its title; the error layout's button loads it again. */
    @Test
    fun shopPageLoadsAndTheRetryButtonLoadsItAgain() {
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(WebShopFragment(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.container) as WebShopFragment
        val webView = shadowOf(fragment.binding.webView)

        assertEquals("Shop", fragment.binding.toolbar.titleView.text.toString())
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)

        fragment.binding.webView.loadUrl("about:blank")
        fragment.binding.errorLayout.errorButton.performClick()
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)
    }
}
