/*
 * Wraps the platform back-callback dispatcher so callers can pass the dispatcher and callback as
 * Any. Registering and unregistering cast them, and a wrong type throws ClassCastException.
 * createCallback turns a Kotlin lambda into a callback.
 */
package unnamed

object BackInvokedHelper {
    fun registerCallback(dispatcher: Any, priority: Int, callback: Any) {
        (dispatcher as android.window.OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            priority,
            callback as android.window.OnBackInvokedCallback
        )
    }

    fun unregisterCallback(dispatcher: Any, callback: Any) {
        (dispatcher as android.window.OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as android.window.OnBackInvokedCallback
        )
    }

    fun createCallback(onBackInvoked: () -> Unit): android.window.OnBackInvokedCallback {
        return android.window.OnBackInvokedCallback { onBackInvoked() }
    }
}
