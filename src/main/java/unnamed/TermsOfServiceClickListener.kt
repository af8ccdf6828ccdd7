/*
 * Reads R.string.terms_url when clicked and opens it through WelcomeFragment.openUrl. Listeners
 * built on the same LongRef share one debounce window.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

/** Opens the terms of use page. Clicks within 1000 ms of the last handled one are ignored. */
class TermsOfServiceClickListener(private val lastClickTime: Ref.LongRef, private val owner: WelcomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            owner.openUrl(owner.getString(R.string.terms_url))
            // Only a handled click sets the time, so ignored clicks do not extend the window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
