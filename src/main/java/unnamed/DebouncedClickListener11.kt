/*
 * Opens the location screen on click, ignoring clicks within one second of the last accepted
 * click. The time is kept in a caller-owned Ref.LongRef.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

internal class DebouncedClickListener11(private val  lastClickTime : Ref.LongRef, val screen : ScopeOwner) : View.OnClickListener{
    override fun onClick(v: View) {
        val now = System.currentTimeMillis() // current time in ms
        // For example, with the last click at 5000 ms, a click at 5800 is ignored and a click at
        // 6001 opens the screen.
        if (now > lastClickTime.element + 1000) {
            ScopeOwner.openLocationScreen(screen)
            lastClickTime.element = System.currentTimeMillis() // update the last click time
        }
    }

}
