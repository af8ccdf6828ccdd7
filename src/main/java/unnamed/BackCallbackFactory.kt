/*
 * Adapts four plain Kotlin lambdas into one platform back callback, so callers can handle
 * predictive back gestures without implementing the platform interface.
 */
package unnamed

import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import androidx.activity.BackEventCompat

object BackCallbackFactory {
    fun createCallback(
        onBackStarted: (BackEventCompat) -> Unit,
        onBackProgressed: (BackEventCompat) -> Unit,
        onBackInvoked: () -> Unit,
        onBackCancelled: () -> Unit
    ): OnBackInvokedCallback =
        object : OnBackAnimationCallback {
            // Each platform BackEvent is wrapped in a new BackEventCompat before the lambda sees
            // it, while invoke and cancel carry no event and are forwarded as they are.
            override fun onBackStarted(backEvent: BackEvent) = onBackStarted.invoke(BackEventCompat(backEvent))
            override fun onBackProgressed(backEvent: BackEvent) = onBackProgressed.invoke(BackEventCompat(backEvent))
            override fun onBackInvoked() = onBackInvoked.invoke()
            override fun onBackCancelled() = onBackCancelled.invoke()
        }
}
