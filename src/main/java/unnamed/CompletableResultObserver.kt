/*
 * Receives the outcome of a Completable request that returns no body and, by kind, casts target to
 * the matching view model and emits its signals. Every branch emits the progress-hiding signal
 * first, so the spinner is gone before success or error appears. A kind other than 0, 2 or 3 does
 * nothing on either outcome.
 */
package unnamed

import io.reactivex.observers.DisposableCompletableObserver
import retrofit2.HttpException

/**
 * The result of a view model's request that answers with no body, handled by kind; the progress
 * is hidden either way.
 * 0: ChangePasswordViewModel's auth/change-password (400: the old password is wrong, another
 * refusal: the server refused, no answer: the request failed).
 * 2: ReactivationViewModel's auth/resend-activation-mail (404: no account with this email).
 * 3: SettingsViewModel's user/me/delete: the session ends (subject0); subject3 if it failed.
 */
class CompletableResultObserver(val target: Any, val kind: Int) : DisposableCompletableObserver() {
    override fun onComplete() {
        when (kind) {
            0 -> {
                val viewModel = target as ChangePasswordViewModel
                viewModel.loadedEvent.emit()
                viewModel.successEvent.emit()
            }
            2 -> {
                val viewModel = target as ReactivationViewModel
                viewModel.loaded.emit()
                viewModel.mailSent.emit()
            }
            3 -> {
                val viewModel = target as SettingsViewModel
                // The session ends before subject0 fires, so observers of subject0 find the user
                // already logged out; the cast requires user to be a UserSessionManager.
                viewModel.subject2.emit()
                (viewModel.user as UserSessionManager).logout()
                viewModel.subject0.emit()
            }
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            0 -> {
                val viewModel = target as ChangePasswordViewModel
                viewModel.loadedEvent.emit()
                when {
                    // The order matters: 400 is checked before any other HttpException, and
                    // anything that is not HTTP, such as an IOException, counts as a failed
                    // request, so a 500 emits errorEvent.
                    e is HttpException && e.code() == 400 -> viewModel.wrongOldPasswordEvent.emit()
                    e is HttpException -> viewModel.errorEvent.emit()
                    else -> viewModel.networkErrorEvent.emit()
                }
            }
            2 -> {
                val viewModel = target as ReactivationViewModel
                viewModel.loaded.emit()
                if (e is HttpException && e.code() == 404) viewModel.wrongEmail.emit() else viewModel.requestError.emit()
            }
            3 -> {
                val viewModel = target as SettingsViewModel
                viewModel.subject2.emit()
                viewModel.subject3.emit()
            }
        }
    }
}
