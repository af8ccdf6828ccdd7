/*
 * Submits the owner controller's amount, with a null first argument, when clicked. Clicks that
 * come within 1000 ms of the time in the shared lastClickRef are dropped.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class CooldownClickListener(
    val lastClickRef: Ref.LongRef,
    val owner: PreferencesFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickRef.element + 1000L) {
            PreferencesFragment.Companion.also {
                owner.controller().submit(
                    null,
                    owner.controller().amount,
                )
            }
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
