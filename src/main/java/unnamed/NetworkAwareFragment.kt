/*
 * Connects a WebView's page events to three hooks that subclasses implement: a page start calls
 * showLoader, a finished page calls showLoadingState, and an error of the main frame calls
 * showNoInternet. setupWebView also turns JavaScript on.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A fragment that loads network content: a page that starts loading shows the loader, a finished
 * page ends it, and a page that fails to load for want of a network shows the no-internet state.
 */
abstract class NetworkAwareFragment : BaseFragment() {

    abstract fun showNoInternet()

    abstract fun showLoader()

    abstract fun showLoadingState()

    /**
     * Sets a new client on each call, replacing any client set on webView before.
     */
    fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                showLoader()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                showLoadingState()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed page counts; a missing image or script leaves the page shown.
                if (request.isForMainFrame) {
                    showNoInternet()
                }
            }
        }
    }
}
