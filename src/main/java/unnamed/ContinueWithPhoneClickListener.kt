/*
 * Debounced click handler that starts the profile container activity on its login screen.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/** Opens the email login screen ("Continue with phone" on the welcome screen). Clicks within 1000 ms of the last handled one are ignored. */
class ContinueWithPhoneClickListener(private val lastClickTime: Ref.LongRef, private val owner: WelcomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // requireContext throws when the fragment is detached, and the time is then not
            // stamped.
            owner.startActivity(ProfileContainerIntents.getStartIntent(owner.requireContext(), "login_screen"))
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
