/*
 * Opens the main screen on its shop tab under Robolectric and takes the WebShopFragment from the
 * main container. It checks the toolbar title and the URL the WebView loaded. It then feeds the
 * WebView client a failed main-frame request and checks that the error layout's button loads the
 * shop URL again.
 */
package unnamed

import com.elvera.ioniq.ui.activities.main.MainActivity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebShopFragmentTest : AppKoinTest() {
    /** The shop tab's page: the shop's address under its title; the error layout's button loads it again. */
    @Test
    fun shopPageLoadsAndTheRetryButtonLoadsItAgain() {
        // The main screen opened on the shop tab (its SHOP_FRAGMENT extra).
        val host = launch<MainActivity>("SHOP_FRAGMENT" to true)
        // executePendingTransactions attaches the fragment the activity committed before the
        // lookup; if the fragment is not there yet, the cast of null to WebShopFragment throws.
        val fragment = host.supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.mainContainer) as WebShopFragment }
        // The Robolectric shadow loads nothing: it records the last URL passed to loadUrl and the
        // WebViewClient that was set.
        val webView = shadowOf(fragment.binding.webView)

        assertEquals("Shop", fragment.binding.toolbar.titleView.text.toString())
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)

        // The page fails to load, as the WebView reports it: the error layout and its retry button show.
        val web = fragment.binding.webView
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(host.getString(R.string.shop_url))
            // Marks the failure as the page's own load, not a subresource's.
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        webView.webViewClient.onReceivedError(web, request, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        })
        // This replaces the recorded URL, so the last assertion passes only if the retry tap loads
        // the shop URL again.
        web.loadUrl("about:blank")
        tap(fragment.binding.errorLayout.errorButton)
        assertEquals(host.getString(R.string.shop_url), webView.lastLoadedUrl)
    }
}
