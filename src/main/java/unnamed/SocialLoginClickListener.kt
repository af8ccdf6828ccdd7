/*
 * Handles a social sign-in click, accepting at most one per second. Without a network it emits
 * offlineSubject; with an invalid form or unaccepted terms it emits invalidInputSubject; otherwise
 * it emits loadingSubject and sends the token, remember-me flag and UserApi.language() to the
 * Google or Facebook login call. The request runs on the io scheduler and delivers on the main one
 * to a ResponseObserver, which is added to the view model's disposables so it is disposed with
 * them.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.user.request.AuthSocialBody
import kotlin.jvm.internal.Ref

class SocialLoginClickListener(
        val lastClickRef: Ref.LongRef,
        val fragment: SocialLoginFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val millis = System.currentTimeMillis()
        val ref = lastClickRef
        // Example: with element at 1000, a click at 1900 is dropped and one at 2001 is handled.
        if (millis > ref.element + 1000L) {
            val factory = SocialLoginFragment.factory
            val vm = fragment.loginViewModel()
            if (NetworkUtils.isConnected(fragment.activity)) {
                if (vm.isFormValid && vm.isTermsAccepted) {
                    vm.loadingSubject.emit()
                    // Any provider other than exactly "google", including an empty one, goes to
                    // the Facebook call.
                    val isGoogle = vm.provider == "google"
                    val disposables = vm.disposables
                    val scheduler = vm.scheduler
                    val api = vm.api
                    if (isGoogle) {
                        val body = AuthSocialBody(vm.token, vm.rememberMe, UserApi.language())
                        val request = api.service.loginWithGoogle(body)
                                .subscribeOn(scheduler.ioScheduler)
                                .observeOn(scheduler.mainScheduler)
                        val observer = ResponseObserver(vm, 6)
                        request.subscribe(observer)
                        disposables.add(observer)
                    } else {
                        val body = AuthSocialBody(vm.token, vm.rememberMe, UserApi.language())
                        val request = api.service.loginWithFacebook(body)
                                .subscribeOn(scheduler.ioScheduler)
                                .observeOn(scheduler.mainScheduler)
                        val observer = ResponseObserver(vm, 6)
                        request.subscribe(observer)
                        disposables.add(observer)
                    }
                } else {
                    vm.invalidInputSubject.emit()
                }
            } else {
                vm.offlineSubject.emit()
            }
            // Set after every handled click, including offline and invalid-input outcomes, so
            // those also start the one-second window.
            ref.element = System.currentTimeMillis()
        }
    }
}
