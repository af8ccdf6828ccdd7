/*
 * A click listener whose last-tap time lives in a Ref.LongRef, so listeners given the same ref
 * throttle each other.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The start session screen's toolbar action icon: closes the spray tutorial. Taps within 1000 ms
 * of the last handled one are ignored.
 */
class StartSessionActionClickListener(val lastClickTime: Ref.LongRef, val fragment: SprayTutorialStartSessionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The comparison is strictly greater, so a tap exactly 1000 ms later is still ignored.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.activity?.finish()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
