/*
 * Welcome-screen click handler that debounces taps through a shared time holder, then either
 * launches Google sign-in or shows the offline alert.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Starts the Google sign-in; its result comes back to WelcomeFragment.onActivityResult with
 * request code 1. Offline, the no-internet alert shows instead. Clicks within 1000 ms of the last
 * handled one are ignored.
 */
class ContinueWithGoogleClickListener(private val lastClickTime: Ref.LongRef, private val owner: WelcomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // lastClickTime is a Ref passed in, so listeners given the same Ref share one window; e.g.
        // last handled at 5000 ms, taps until 6000 ms are dropped.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            if (NetworkUtils.isConnected(owner.activity)) {
                @Suppress("DEPRECATION")
                owner.startActivityForResult(owner.googleSignInClient.signInIntent, 1)
            } else {
                WelcomeFragment.showNoInternetAlert(owner)
            }
            // Stamped after either branch, so an offline tap also starts a new window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
