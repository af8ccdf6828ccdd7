/*
 * Debounces clicks to one per second, then loads the fragment's URL into its web view.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class UrlClickListener(private val lastClickTime: Ref.LongRef, private val fragment: WebFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            if (fragment.url.isNotEmpty()) {
                fragment.binding.webView.loadUrl(fragment.url)
            }
            // Updated even when the URL is empty, restarting the one-second window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
