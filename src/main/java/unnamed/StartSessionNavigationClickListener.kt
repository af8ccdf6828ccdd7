/*
 * A debounced back-icon listener whose last-tap time lives in a shared Ref.LongRef.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The start session screen's toolbar back icon: back to the personal data screen. Taps within
 * 1000 ms of the last handled one are ignored.
 */
class StartSessionNavigationClickListener(val lastClickTime: Ref.LongRef, val fragment: SprayTutorialStartSessionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // The time is stored only after a handled tap, so ignored taps never extend the wait.
            fragment.handleBackPress()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
