/*
 * Supplies the given fragment's activity when invoked, so it can be passed as a no-argument
 * function. Every kind value runs the same lookup. A detached fragment, whose activity is null,
 * makes the call throw TypeCastException instead of returning.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class ActivityProvider(
    private val dialog: Fragment,
    private val kind: Int,
) : Lambda<FragmentActivity>(0), () -> FragmentActivity {
    override operator fun invoke(): FragmentActivity {
        // Kind 0 and every other kind run identical steps.
        when (kind) {
            0 -> {
                val activity = dialog.activity
                if (activity == null) {
                    throw TypeCastException(
                        "null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner"
                    )
                }
                return activity
            }

            else -> {
                val activity = dialog.activity
                if (activity == null) {
                    throw TypeCastException(
                        "null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner"
                    )
                }
                return activity
            }
        }
    }
}
