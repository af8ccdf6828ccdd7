/*
 * Builds the custom tab intent by hand from the Custom Tabs extra keys: a null session binder
 * marks it as a custom tab request, with a white opaque toolbar and a close icon. The browser
 * check is a separate call, left to callers to make first.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ioniq.R

/**
 * Opens a web page in a Chrome custom tab (white toolbar, close icon), as the legal links of the
 * terms screen do when Chrome is there.
 */
object CustomTabs {
    /**
     * Stays false when Chrome is absent and also when it is installed but disabled.
     */
    @JvmStatic
    fun isChromeInstalled(): Boolean = try {
        // Looked up through the application context, so no activity is needed.
        AppContextProvider.appContext().packageManager.getApplicationInfo("com.android.chrome", 0).enabled
    } catch (ex: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * The custom tab is a VIEW intent with the Custom Tabs extras (no session); if no activity can
     * handle it, nothing is shown.
     */
    @JvmStatic
    fun openCustomTab(activity: FragmentActivity, url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The session key must be present, even with a null binder, for the browser to treat the
        // VIEW intent as a custom tab.
        intent.putExtras(Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) })
        // ORing in 0xFF000000 forces full opacity, e.g. a colour with alpha 0x80 becomes opaque.
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(activity, R.color.pure_white) or 0xFF000000.toInt())
        // The close icon is decoded to a Bitmap because that is the type this extra carries.
        intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", BitmapFactory.decodeResource(activity.resources, R.drawable.icn_close))
        try {
            // Only a missing handler is swallowed; any other exception propagates.
            activity.startActivity(intent, null)
        } catch (ex: ActivityNotFoundException) {
        }
    }
}
