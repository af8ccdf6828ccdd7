package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class ThrottledClickListener2(
    @JvmField val lastClickTime: Ref.LongRef,
    @JvmField val fragment: IntroFragment
) : View.OnClickListener {

    // Ignores clicks that come within a second of the last handled one
    override fun onClick(v: View) {
        // Timestamp in wall-clock milliseconds; a clock change can lengthen or shorten the
        // throttle window.
        val now = System.currentTimeMillis()
        if (now > lastClickTime.element + 1000L) {
            val newFragment = GenderFragment()
            fragment.showFragment(newFragment, true, true)
            // The time is read again after showing the dialog, so the one-second window runs from
            // when the dialog was shown.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
