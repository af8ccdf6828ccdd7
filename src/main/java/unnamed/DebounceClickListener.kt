package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Ignores clicks that come within one second of the last handled click.
 */
class DebounceClickListener(
    val lastClickRef: Ref.LongRef,
    val presenter: HomeFragment2,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Strictly greater, so a click exactly 1000 ms after the last one is still dropped.
        if (System.currentTimeMillis() > lastClickRef.element + 1000L) {
            HomeFragment2.Companion.also { presenter.performAction() }
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
