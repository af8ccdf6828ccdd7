/*
 * Throttles clicks to one per 1000 ms, then emits the login view model's forgot-password event;
 * the LongRef keeps the last accepted click time.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class ThrottledClickListener4(val lastClickTime: Ref.LongRef, val host: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            host.viewModel.openForgotPassword.emit()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
