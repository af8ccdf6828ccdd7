/*
 * Handles a forgot-password click, ignoring clicks that come too soon after the last handled one.
 * With a connection, an invalid email in viewModel.query emits successState. A valid one emits
 * loadState and starts a forgotPassword request on the io scheduler, observed on the main
 * scheduler, and the subscription is added to viewModel.cache. Without a connection, cancelState
 * is emitted.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class LoginClickListener(
    private val lastClickTime: Ref.LongRef, private val fragment: ForgotPasswordFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val thisClickTime = System.currentTimeMillis()
        // The check is strictly greater: with the last click at 10000 ms, a click at 11000 is
        // ignored and one at 11001 is handled.
        if (thisClickTime > lastClickTime.element + 1000L) {
            val viewModel = fragment.viewModel
            if (NetworkUtils.isConnected(fragment.activity)) {
                val isEmailValid = EmailValidator.isValid(viewModel.query)
                if (!isEmailValid) {
                    viewModel.successState.emit()
                }
                if (isEmailValid) {
                    viewModel.loadState.emit()
                    val observer = viewModel.api.service
                        .forgotPassword(viewModel.query, UserApi.language())
                        .subscribeOn(viewModel.scheduler.ioScheduler)
                        .observeOn(viewModel.scheduler.mainScheduler)
                        .subscribeWith(RequestObserver(viewModel, 1))
                    viewModel.cache.add(observer)
                }
            } else {
                viewModel.cancelState.emit()
            }
            // Only handled clicks move the timestamp, so ignored clicks never extend the wait.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
