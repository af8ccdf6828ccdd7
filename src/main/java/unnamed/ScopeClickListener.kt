package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Listeners given the same Ref share a single one-second window.
 */
class ScopeClickListener(val lastClick: Ref.LongRef, val owner: ScopeOwner) :
    View.OnClickListener {

    // Clicks within one second of the last handled click are ignored.
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClick.element + 1000) {
            owner.handleClick()
            // The time is taken after handleClick, so the window starts once handling finishes.
            lastClick.element = System.currentTimeMillis()
        }
    }
}
