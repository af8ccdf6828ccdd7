/*
 * Passes a view click to the owner's view model click event, ignoring clicks that come too soon
 * after the last accepted one.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener4(private val lastClickTime: Ref.LongRef, private val owner: WelcomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // Accepts only clicks more than 1000 ms after the last accepted one; the reference starts
        // at zero, so the first click passes.
        if (currentTime > lastClickTime.element + 1000) {
            val companion = WelcomeFragment.Companion
            owner.getViewModel().clickEvent.call()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
