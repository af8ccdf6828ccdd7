/*
 * Debounces back clicks: navigateBack runs only when more than a second has passed since the last
 * accepted click recorded in clickTimeRef.
 */
package unnamed

import android.view.View

import kotlin.jvm.internal.Ref

class BackClickListener(@JvmField val clickTimeRef: Ref.LongRef, @JvmField val owner: ClosableScreenFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        if (time > clickTimeRef.element + 1000L) {
            owner.navigateBack()
            // The time is read again after navigation, so the one-second window starts when
            // navigateBack returns rather than when the click arrived.
            clickTimeRef.element = System.currentTimeMillis()
        }
    }
}
