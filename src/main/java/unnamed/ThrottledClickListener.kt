/*
 * Runs the view model's force-update check on a click, skipping any click within 1000 ms of the
 * last handled one.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class ThrottledClickListener(
    private val lastClickTime: Ref.LongRef, private val fragment: ReleaseNotesFragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val thisClickTime = System.currentTimeMillis()
        if (thisClickTime > lastClickTime.element + 1000L) {
            fragment.viewModel.checkForForceUpdate()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
