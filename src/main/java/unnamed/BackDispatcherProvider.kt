/*
 * Returns an activity's back-invoked dispatcher; it can be called only on API 33 (Tiramisu) or
 * later.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi

object BackDispatcherProvider {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }
}
