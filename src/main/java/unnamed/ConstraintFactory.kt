/*
 * Two static helpers: a network check that tolerates a missing context, and a wrapper that turns
 * an HTML fragment into a full page styled with a bundled font and the app's text colour.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

object ConstraintFactory {
    /**
     * Whether a network is connected now; without a context (a detached fragment) it is not.
     */
    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        // The safe-call chain makes a null context, a missing service or no active network all
        // answer false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * The news text as a whole page: the app's text font and colour around the HTML content.
     */
    @JvmStatic
    fun buildHtml(context: Context, content: String): String {
        // Masking with 0xFFFFFF drops the alpha byte so six hex digits remain, e.g. 0xFF1A2B3C
        // gives #1A2B3C.
        val textColor = String.format("#%06X", 0xFFFFFF and context.getColor(com.ioniq.R.color.primary_dark))
        // content goes in unescaped, so it must already be HTML.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>@font-face{font-family:ProximaNova;src:url(\"file:///android_asset/fonts/proxima_nova_regular.otf\")}" +
            "body{font-family:ProximaNova;color:$textColor;margin:16px}</style></head><body>" +
            content + "</body></html>"
    }
}
