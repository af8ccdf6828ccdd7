/*
 * Sends the terms and privacy acceptance when the proceed button is clicked. The click hides the
 * button, shows a loading view, reads both checkboxes into a request body, and subscribes on the
 * io scheduler with results on the main scheduler. The source decides which view model runs the
 * call and which CompleteAction and ErrorHandler kinds report the outcome; those two classes cast
 * the view model by kind.
 */
package unnamed

import android.view.View
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.elvera.ioniq.model.splash.TermsAndPrivacyRequestBody
import kotlin.jvm.internal.Ref

class TermsClickListener(
    val lastClickTime: Ref.LongRef,
    val owner: TermsPrivacyFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Ignores clicks that come within a second of the last handled one
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val binding = owner.binding
            ViewUtils.setInvisible(binding.proceedButton)
            ViewUtils.setVisible(binding.loadingView)
            val termsCheckBox = binding.termsCheckBox
            val privacyCheckBox = binding.policyCheckBox
            // Only the exact string splash picks the splash view model; any other source uses the
            // auth view model.
            if (owner.source == "splash") {
                val viewModel = owner.splashViewModel
                val privacyChecked = privacyCheckBox.isChecked
                val termsChecked = termsCheckBox.isChecked
                val api = viewModel.api
                val body = TermsAndPrivacyRequestBody(acceptsPolicy = privacyChecked, acceptsTerms = termsChecked)
                val request = api.service.acceptTermsAndPolicy(body)
                val schedulers = viewModel.schedulers
                val scheduled = request.subscribeOn(schedulers.ioScheduler)
                val mainScheduler = schedulers.mainScheduler
                val onComplete = CompleteAction(viewModel, 1)
                val onError = ErrorHandler(viewModel, 19)
                val observer = scheduled.observeOn(mainScheduler).subscribe(onComplete, onError)
                // The splash subscription joins the view model's composite, while the auth branch
                // stores its subscription in termsDisposable, overwriting any earlier one.
                viewModel.disposables.add(observer)
            } else {
                val viewModel = owner.authViewModel
                val privacyChecked = privacyCheckBox.isChecked
                val termsChecked = termsCheckBox.isChecked
                val api = viewModel.api
                val body = TermsAndPrivacyRequestBody(acceptsPolicy = privacyChecked, acceptsTerms = termsChecked)
                val request = api.service.acceptTermsAndPolicy(body)
                val schedulers = viewModel.schedulers
                val scheduled = request.subscribeOn(schedulers.ioScheduler)
                val mainScheduler = schedulers.mainScheduler
                val onComplete = CompleteAction(viewModel, 2)
                val onError = ErrorHandler(viewModel, 22)
                val observer = scheduled.observeOn(mainScheduler).subscribe(onComplete, onError)
                viewModel.termsDisposable = observer
            }
            // The timestamp is taken after the request starts, so the one-second window counts
            // from the end of this handler.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/**
 * The acceptance request went through: the splash flow goes on (kind 1), or the terms screen
 * after a sign-in hears of it (kind 2).
 */
class CompleteAction(
    val viewModel: BaseViewModel,
    val kind: Int
) : Action {
    /**
     * Kind 1 must come with a SplashViewModel and any other kind with a TermsViewModel, or the
     * cast throws.
     */
    override fun run() {
        when (kind) {
            1 -> (viewModel as SplashViewModel).termsSignal.emit()
            else -> (viewModel as TermsViewModel).successState.emit()
        }
    }
}

/**
 * The acceptance request failed (kind 19 in the splash flow, 22 after a sign-in).
 */
class ErrorHandler(
    val viewModel: BaseViewModel,
    val kind: Int
) : Consumer<Throwable> {
    /**
     * Only kind 19 goes to the splash view model's errorSignal; every other kind is cast to
     * TermsViewModel.
     */
    override fun accept(error: Throwable) {
        when (kind) {
            19 -> (viewModel as SplashViewModel).errorSignal.emit()
            else -> (viewModel as TermsViewModel).errorState.emit()
        }
    }
}
