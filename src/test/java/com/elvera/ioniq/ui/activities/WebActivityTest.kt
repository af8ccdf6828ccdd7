/*
 * Checks that WebActivity.createIntent with the terms screen key gives a page with the terms title
 * in its toolbar and the terms address loaded in its WebView. The shadow records the loaded URL
 * without any network access.
 */
package com.elvera.ioniq.ui.activities

import android.webkit.WebView
import android.widget.TextView
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class WebActivityTest : AppKoinTest() {
    @Test
    fun theTermsLinkOpensTheTermsPageWithItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        // As the terms link of the terms and privacy screen builds it
        val intent = WebActivity.createIntent(app, "terms_screen")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

        assertEquals("Terms of Use", activity.findViewById<TextView>(R.id.toolbarTitle)!!.text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        // lastLoadedUrl holds the most recent URL passed to the WebView, so a later redirect or a
        // second load would change what is compared.
        assertEquals("http://localhost/terms", shadowOf(webView).lastLoadedUrl)
    }
}
