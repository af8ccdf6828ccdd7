package unnamed

import android.view.View

import kotlin.jvm.internal.Ref

/** Ignores clicks that follow the last handled one within a second. */
class DebouncedActionClickListener(
    val lastClickTime: Ref.LongRef,
    val host: SprayScanFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Clicks are handled only when strictly more than 1000 ms have passed since the last
        // handled one.
        if (now > lastClickTime.element + 1000L) {
            host.locationViewModel.check()

            // Stored after the check call returns, so time spent in that call is added to the
            // quiet period.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
