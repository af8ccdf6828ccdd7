/*
 * Gives SettingsFragment2 one of two actions, chosen by kind. Kind 0 returns the email argument.
 * Any other kind resends the activation mail through the fragment's view model. That path checks
 * the network first and then the email, and it reports each failure through its own view model
 * signal instead of sending a request.
 */
package unnamed

import com.elvera.ioniq.model.user.request.EmailBody

class EmailLambda(private val fragment: SettingsFragment2, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Returns an empty string when there are no arguments or no extra_email entry.
                return fragment.arguments?.getString("extra_email") ?: ""
            }

            else -> {
                val viewModel = fragment.viewModel
                if (NetworkUtils.isConnected(fragment.activity)) {
                    val isValid = EmailValidator.isValid(viewModel.email)
                    if (!isValid) {
                        viewModel.invalidEmail.emit()
                    }
                    if (isValid) {
                        viewModel.loading.emit()
                        val body = EmailBody(viewModel.email, UserApi.language())
                        val scheduler = viewModel.scheduler
                        val request = viewModel.api.service.resendActivationMail(body)
                            .subscribeOn(scheduler.ioScheduler)
                        // The observer is added to disposables, so the view model owns the
                        // subscription after subscribe.
                        val observer = CompletableResultObserver(viewModel, 2)
                        request.observeOn(scheduler.mainScheduler).subscribe(observer)
                        viewModel.disposables.add(observer)
                    }
                } else {
                    viewModel.networkError.emit()
                }
                return Unit
            }
        }
    }
}
