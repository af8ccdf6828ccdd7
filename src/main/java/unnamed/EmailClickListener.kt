/*
 * Click handler that starts viewModel.api.sendEmail for viewModel.email at most once per second.
 * Each accepted click first checks connectivity and the address format, reporting either failure
 * through a view model signal. Otherwise it emits a progress signal and keeps the subscribing
 * observer in viewModel.disposables.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class EmailClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: SettingsFragment2
) :
    View.OnClickListener {


    override fun onClick(v: View?) {
        // With lastClickTime at 10000 ms, a click at 10800 is ignored and one at 11001 proceeds.
        // Offline and invalid clicks also store the time, so they too start a new second.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = fragment.viewModel
            if (ConstraintFactory.isOnline(fragment.activity)) {
                val isValid = EmailValidator.isValid(viewModel.email)
                if (!isValid) {
                    viewModel.invalidEmailSignal.emit()
                }
                if (isValid) {
                    viewModel.progressSignal.emit()
                    val observer = CompletableResultObserver(viewModel, 2)
                    try {
                        viewModel.api.sendEmail(viewModel.email).subscribeOn(viewModel.schedulers.ioScheduler)
                            .observeOn(viewModel.schedulers.mainScheduler).subscribe(observer)
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw NullPointerException("Actually not, but can't pass out an exception otherwise...").apply { initCause(e) }
                    }
                    viewModel.disposables.add(observer)
                }
            } else {
                viewModel.noConnectionSignal.emit()
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
