/*
 * Both callbacks emit errorState first and then exactly one result subject, so observers always
 * see the progress end before the result.
 */
package unnamed

import io.reactivex.observers.DisposableCompletableObserver
import retrofit2.HttpException

/**
 * Observes the forgot-password request of [viewModel] (kind 1): the progress is hidden either way,
 * success shows the "mail sent" alert, an unknown e-mail (404) the wrong-e-mail alert and any
 * other failure the network error.
 */
class RequestObserver(val viewModel: MultiSubjectViewModel, val kind: Int) : DisposableCompletableObserver() {
    override fun onComplete() {
        viewModel.errorState.emit()
        viewModel.sink.emit()
    }

    override fun onError(e: Throwable) {
        viewModel.errorState.emit()
        // Only HTTP 404 leads to stopState; any other HTTP code and any non-HTTP error lead to
        // dismissState.
        if (e is HttpException && e.code() == 404) viewModel.stopState.emit() else viewModel.dismissState.emit()
    }
}
