/*
 * Wraps ConfirmConnectionBinding.bind as a function value, so it can go wherever a View-to-binding
 * lambda is expected.
 */
package unnamed

import android.view.View

/** Binds the confirm connection screen's view: [INSTANCE] is the one the screen uses. */
class ConfirmConnectionBindingFunction : (View) -> ConfirmConnectionBinding {
    override fun invoke(view: View): ConfirmConnectionBinding = ConfirmConnectionBinding.bind(view)

    companion object {
        @JvmField
        val INSTANCE = ConfirmConnectionBindingFunction()
    }
}
