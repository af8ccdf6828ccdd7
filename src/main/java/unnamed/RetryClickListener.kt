/*
 * Retry handler for the post details screen. A tap that passes the 1000 ms debounce either fires
 * the view model's no-internet event or fetches the post by postID again, and PostDetailsObserver
 * (kind 2) receives the result on the main thread.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Loads the post of FeedDetailsFragment again (news/{id}), as the screen does when it opens.
 * Taps within 1000 ms of the last handled one are ignored.
 */
class RetryClickListener(val lastClickTime: Ref.LongRef, val fragment: FeedDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = fragment.viewModel
            if (!ConstraintFactory.isOnline(fragment.activity)) {
                viewModel.noInternetEvent.call()
            } else {
                val request = viewModel.repository.service.getNewsItem(viewModel.postID)
                    .subscribeOn(viewModel.schedulers.ioScheduler)
                    .observeOn(viewModel.schedulers.mainScheduler)
                val callback = PostDetailsObserver(viewModel, 2)
                request.subscribe(callback)
                viewModel.disposable.add(callback)
            }
            // Stamped in both branches, so an offline tap also starts a new 1000 ms window; a new
            // LongRef holds 0, so the first tap always passes.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
