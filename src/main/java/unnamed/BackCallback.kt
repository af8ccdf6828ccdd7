/*
 * Routes a back-invoked event by kind: 0 calls handleBack on a BackDispatcher, 1 invokes a
 * Function0, anything else runs a Runnable.
 */
package unnamed

import android.window.OnBackInvokedCallback

class BackCallback(@JvmField val target: Any?, @JvmField val kind: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (kind) {
            0 -> (target as BackDispatcher).handleBack()
            1 -> (target as Function0<*>).invoke()
            else -> (target as Runnable).run()
        }
    }
}
