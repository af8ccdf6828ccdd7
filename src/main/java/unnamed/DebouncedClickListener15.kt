/*
 * Passes clicks to the owner only when more than 1000 ms have passed since the last handled one,
 * whose time the shared LongRef holds: after 400, a click at 1300 is dropped.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener15(private val lastClickTime:Ref.LongRef, private val owner: SunReactionFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            if (System.currentTimeMillis() > lastClickTime.element + 1000) {
                owner.handleClick()
                lastClickTime.element = System.currentTimeMillis()
            }
        }

}
