/*
 * A plain WebViewClient makes links load in this web view instead of being handed to another app.
 */
package unnamed

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Prepares a fragment's web view for the app's HTML content: scripts enabled, pages kept inside the
 * web view.
 */
fun BaseFragment.setupWebView(webView: WebView) {
    webView.settings.javaScriptEnabled = true
    webView.webViewClient = WebViewClient()
}
