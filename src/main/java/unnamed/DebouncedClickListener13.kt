/*
 * Ignores clicks that arrive within one second of the last handled click, using a shared time
 * holder.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener13(val lastClickTime: Ref.LongRef, val host: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime > lastClickTime.element + 1_000) {
            host.handleClick()
            // The time is read again after handleClick, so the one-second window starts when
            // handling ends.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
