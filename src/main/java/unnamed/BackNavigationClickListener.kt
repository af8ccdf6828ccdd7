/*
 * Handles a click by ignoring it unless more than one second has passed since the last handled
 * click, which is shared through lastClickTime. When the fragment's source is "splash" it finishes
 * the activity's task affinity; otherwise it logs the session out and emits user state.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class BackNavigationClickListener(
    val lastClickTime: Ref.LongRef,
    val this__mainFragment: TermsPrivacyFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastClickTime.element + 1000L) {
            if (this__mainFragment.source == "splash") {
                this__mainFragment.activity?.finishAffinity()
            } else {
                this__mainFragment.authViewModel.let { state ->
                    state.session.logout()
                    state.userState.emit()
                }
            }
            // The timestamp is stored only after a handled click, so clicks dropped inside the
            // window never extend it.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
