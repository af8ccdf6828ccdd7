/*
 * Stores the click time in the shared LongRef only when more than 1000 ms have passed since the
 * stored one.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebounceClickListener2(@JvmField val lastClick: Ref.LongRef) : View.OnClickListener {
    override fun onClick(v: View) {
        if (System.currentTimeMillis() > lastClick.element + 1000L) {
            lastClick.element = System.currentTimeMillis()
        }
    }
}
