/*
 * Handles the login button with a one-second throttle held in lastClick. When online, it validates
 * the email and password and reports each failure through the view model's events. When both pass,
 * it sends a sign-in request on the io scheduler with results delivered on the main scheduler.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.user.request.UserLoginBody
import kotlin.jvm.internal.Ref

class ThrottledClickListener7(
    val lastClick: Ref.LongRef,
    val fragment: LoginFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentClick = System.currentTimeMillis()
        // Clicks within 1000 ms of the last accepted one are dropped. With lastClick at 5000, a
        // click at 5800 is ignored and one at 6001 proceeds.
        if (currentClick > lastClick.element + 1000) {
            val s  = fragment
            val j  = s.viewModel

            if ((ConstraintFactory.isOnline(s.activity))) {
                val email  = j.email
                val mm  = j.password
                val all  = EmailValidator.isValid(email)
                if (!all) {
                    j.emailError.emit()
                }
                // A password made only of whitespace counts as missing.
                val none2  = mm.trim().isBlank()
                if (none2) {
                    j.passwordError.emit()
                }
                // Both errors can fire on the same click, and the request runs only when neither
                // did.
                if (all && !none2) {
                    val request  = UserLoginBody(email, BaseViewModel.encodeBase64(mm))
                    j.loginStarted.emit()
                    val api  = j.api
                    val api2 = api.service.signIn(request)
                    val scheduler  = j.scheduler
                    val subscribeOn  = api2.subscribeOn(scheduler.ioScheduler)
                    val defaultAPI  = subscribeOn.observeOn(scheduler.mainScheduler)
                    val webApiCalls  = ResponseObserver(j, 5)
                    defaultAPI.subscribe(webApiCalls)
                    // The observer is also kept in the view model's disposables, which ties the
                    // request to that container's disposal.
                    j.disposables.add(webApiCalls)
                }

            } else {
                j.networkError.emit()
            }

            // The throttle time is updated even when offline or when validation fails, so every
            // accepted click starts a new one-second window.
            lastClick.element = System.currentTimeMillis()
        }
    }
}
