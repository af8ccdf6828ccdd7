/*
 * When invoked with a comment, this sends the comment request. Offline, it only signals
 * noInternetEvent; otherwise it shows progress, subscribes on the IO scheduler and delivers the
 * result on the main scheduler to CommentsCallback kind 1.
 */
package unnamed

import com.elvera.ioniq.model.explore.comments.Comment

/**
 * What FeedDetailsFragment's comment list does with a comment, by kind: 8 deletes the user's own
 * comment (news/comments/{newsId}/{commentId}) and shows the comments that remain.
 */
class CommentActionHandler(val fragment: FeedDetailsFragment, val kind: Int) : (Comment) -> Unit {
    override fun invoke(comment: Comment) {
        val viewModel = fragment.viewModel
        if (!ConstraintFactory.isOnline(fragment.activity)) {
            viewModel.noInternetEvent.call()
            return
        }
        viewModel.loadingEvent.call()
        val request = viewModel.repository.service.getNewsComment(viewModel.postID, comment.id)
            .subscribeOn(viewModel.schedulers.ioScheduler)
            .observeOn(viewModel.schedulers.mainScheduler)
        val callback = CommentsCallback(viewModel, 1)
        request.subscribe(callback)
        // The callback joins the view model's disposables, so clearing them cancels the request.
        viewModel.disposables.add(callback)
    }
}
