/*
 * Handles a change-password click. After a one-second throttle it checks connectivity and
 * validates both passwords. When both pass, it sends the request and hands the result to a
 * view-model observer. The shared LongRef holds the time of the last handled click, and offline
 * clicks only emit the no-internet event.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.user.request.ChangePasswordBody
import kotlin.jvm.internal.Ref

class ChangePasswordClick(val lastClickTime: Ref.LongRef, val fragment: ChangePasswordFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within a second of the last handled one
        if (currentTimeMillis > lastClickTime.element + 1000L) {
            val viewModel = fragment.viewModel()
            if (NetworkUtils.isConnected(fragment.activity)) {
                val oldPassword = viewModel.oldPassword
                val newPassword = viewModel.newPassword
                val oldPasswordValid = oldPassword.trim().isNotEmpty()
                // Both checks run before any decision, so one click can emit both the
                // empty-old-password and invalid-new-password events.
                if (!oldPasswordValid) {
                    viewModel.oldPasswordEmptyEvent.emit()
                }
                val newPasswordValid = Validators.isValidPassword(newPassword.trim())
                if (!newPasswordValid) {
                    viewModel.newPasswordInvalidEvent.emit()
                }
                if (oldPasswordValid && newPasswordValid) {
                    // The untrimmed passwords are encoded into the body, although validity was
                    // judged on the trimmed text.
                    val body = ChangePasswordBody(BaseViewModel.encodeBase64(oldPassword), BaseViewModel.encodeBase64(newPassword))
                    viewModel.loadingEvent.emit()
                    val request = viewModel.api.service.changePassword(body)
                    val schedulers = viewModel.schedulers
                    // The call runs on the I/O scheduler and reports on the main scheduler.
                    val subscribed = request.subscribeOn(schedulers.ioScheduler)
                    val observeScheduler = schedulers.mainScheduler
                    val observer = CompletableResultObserver(viewModel, 0)
                    try {
                        subscribed.observeOn(observeScheduler).subscribe(observer)
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw NullPointerException("Actually not, but can't pass out an exception otherwise...").apply { initCause(e) }
                    }
                    viewModel.disposables.add(observer)
                }
            } else {
                viewModel.noInternetEvent.emit()
            }
            // Stamped after every handled click, so offline or rejected attempts also restart the
            // one-second window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
