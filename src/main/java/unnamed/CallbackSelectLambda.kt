/*
 * Runs one of two back-dispatcher actions picked by variant: 1 cancels the back gesture, while 0
 * and any other value perform a back press.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.activity.OnBackPressedDispatcher

class CallbackSelectLambda(val callbacks: OnBackPressedDispatcher, val variant: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> callbacks.onBackPressed()
            1 -> callbacks.dispatchOnBackCancelled()
            else -> callbacks.onBackPressed()
        }
    }
}
