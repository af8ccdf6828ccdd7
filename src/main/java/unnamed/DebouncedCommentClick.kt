/*
 * Posts the fragment's comment text on click, ignoring clicks within one second of the last
 * handled one. When offline it only raises the view model's no-internet event. When online it
 * raises the loading event, sends postComment on the IO scheduler and delivers the response on the
 * main scheduler to a CommentsCallback. That callback is also added to the view model's
 * disposables.
 */
package unnamed

import android.view.View

import com.elvera.ioniq.model.explore.comments.CommentBody

import kotlin.jvm.internal.Ref

class DebouncedCommentClick(val lastClickRef: Ref.LongRef, val fragment: FeedDetailsFragment): View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so a click exactly 1000 ms after the last handled one is still
        // ignored.
        if (currentTime > lastClickRef.element + 1000L) {
            val viewModel = fragment.viewModel
            if (!ConstraintFactory.isOnline(fragment.activity)) {
                viewModel.noInternetEvent.call()
            } else {
                viewModel.loadingEvent.call()

                val postId = viewModel.newsItem.id
                val commentBody = CommentBody(viewModel.commentText)

                val request = viewModel.repository.service.postComment(postId, commentBody)
                val schedulers = viewModel.schedulers
                val scheduledRequest = request.subscribeOn(schedulers.ioScheduler).observeOn(schedulers.mainScheduler)

                val responseCallback = CommentsCallback(viewModel, 0)

                scheduledRequest.subscribe(responseCallback)
                viewModel.disposables.add(responseCallback)
            }
            // The time is recorded after the offline branch as well, so offline taps also start a
            // new one-second window.
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
