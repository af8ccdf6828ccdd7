package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class EmailClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: EmailFragment
) :
    View.OnClickListener {


    override fun onClick(v: View?) {
        // Clicks within 1000 ms of the previously handled one are ignored. The time is recorded
        // only after a handled click, so ignored clicks do not extend the wait.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = fragment.getViewModel()
            // Without a connection the email is not validated and only the no-connection signal is
            // emitted.
            if (ConstraintFactory.isConnected(fragment.activity)) {
                val isValid = EmailValidator.isValid(viewModel.email)
                // Only valid emails reach the progress signal and the request.
                if (!isValid) {
                    viewModel.invalidEmailSignal.emit()
                }
                if (isValid) {
                    viewModel.progressSignal.emit()
                    val observer = RequestObserver(viewModel, 3)
                    try {
                        viewModel.api.sendEmail(viewModel.email).f(viewModel.schedulers.ioScheduler)
                            .d(Wo(observer, viewModel.schedulers.mainScheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw rf0.i(e, e, "Actually not, but can't pass out an exception otherwise...", e)
                    }
                    viewModel.disposables.a(observer)
                }
            } else {
                viewModel.noConnectionSignal.emit()
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
