package unnamed

import android.window.OnBackInvokedCallback

object BackCallbackFactory {
    /**
     * Packs the four predictive-back handlers into one platform OnBackInvokedCallback.
     */
    fun createCallback(
        onBackStarted: (BackEventCompat) -> Unit,
        onBackProgressed: (BackEventCompat) -> Unit,
        onBackInvoked: () -> Unit,
        onBackCancelled: () -> Unit
    ): OnBackInvokedCallback =
        BackCallback(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled)
}
