/*
 * Opens the help_url string resource on click, at most once per second. When
 * CustomTabs.isChromeInstalled() is true it opens a custom tab, and does nothing if the fragment
 * has no activity. Otherwise it passes the URL to the fragment's openUrl.
 */
package unnamed

import android.view.View

import com.ioniq.R

import kotlin.jvm.internal.Ref

class HelpClickListener(val lastClickRef: Ref.LongRef, val fragment: BaseFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickRef.element + 1000L) {
            if (CustomTabs.isChromeInstalled()) {
                val activity = fragment.activity
                if (activity != null) {
                    val url = fragment.getString(R.string.help_url)
                    CustomTabs.openCustomTab(activity, url)
                }
            } else {
                val url = fragment.getString(R.string.help_url)
                fragment.openUrl(url)
            }
            // This is set even when no activity was attached and nothing opened, so the next tap
            // within a second is ignored.
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
