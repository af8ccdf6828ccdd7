/*
 * Reports cancellation to listener on a click, debounced by a LongRef clock supplied by the
 * creator; binding is held alongside.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The toolbar's close of the sprayer preferences: leaves them as cancelled. Clicks within a second of
 * the last handled one are ignored.
 */
class PreferencesFinishListener(
    val lastClickTime: Ref.LongRef,
    val binding: ActivityPreferencesBinding,
    val listener: RetryListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The LongRef starts at 0, so the first click passes. A second click 800 ms after the
        // first is ignored.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            listener.onCancelled()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
