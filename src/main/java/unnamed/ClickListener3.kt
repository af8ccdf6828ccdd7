/*
 * Routes a debounced tap to the fragment's handleBackPress; the LongRef records the handled time,
 * so listeners sharing it are throttled together.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The personal data screen's toolbar back icon: goes back, as the system back does. Taps within
 * 1000 ms of the last handled one are ignored.
 */
class ClickListener3(val lastClickTime: Ref.LongRef, val fragment: BaseFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.handleBackPress()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
