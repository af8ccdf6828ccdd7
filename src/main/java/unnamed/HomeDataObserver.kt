/*
 * A single-result observer that is also its own Disposable: the upstream subscription lives in the
 * inherited AtomicReference. onSubscribe stores it, dispose swaps in the disposed marker, and a
 * success or a failure goes on to the view model; kind is never read here.
 */
package unnamed

import com.elvera.ioniq.model.home.HomeData
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * The observer of the home screen's weather and SPF request (kind 7), kept in the view model's
 * disposables: the answer goes to HomeViewModel.showHomeData, a failure to its error state.
 */
class HomeDataObserver(val viewModel: HomeViewModel, val kind: Int) : AtomicReference<Disposable>(), SingleObserver<HomeData>, Disposable {
    /**
     * setOnce takes only the first subscription; a second one is disposed and reported rather than
     * replacing the first.
     */
    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(value: HomeData) {
        viewModel.showHomeData(value)
    }

    override fun onError(e: Throwable) {
        viewModel.onHomeDataFailed(e)
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    /**
     * Disposed means the reference holds the shared DISPOSED marker, which dispose sets even when
     * no subscription has arrived yet.
     */
    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
