/*
 * Opens this app's own store listing from the update popup. It first tries the store app's scheme
 * and, when no activity handles it, falls back to the web listing. The last accepted tap time is
 * kept in the given LongRef.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The update button of the app-update popup on the splash screen: opens the app's store page,
 * debounced to one accepted tap per second.
 */
class UpdateButtonClickListener(
    val lastClickTime: Ref.LongRef,
    val activity: Activity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // packageName is this app's installed id, so the page opened is always this app's own
            // listing.
            val packageName = activity.packageName
            // The store app when there is one, otherwise the store's web page.
            try {
                // Without a store app, startActivity throws ActivityNotFoundException here, and
                // the catch opens the web address.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                // If nothing can open the web address either, that exception leaves onClick before
                // the tap time is stamped.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
