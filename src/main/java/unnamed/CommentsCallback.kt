/*
 * Delivers a network result to NewsDetailsViewModel, and the mode fixed at construction chooses
 * what is published. Modes 0 and 1 read a CommentResponse and republish its comments and their
 * count, and mode 0 also fires the posted, input-reset and scroll events. Any other mode reads a
 * NewsItem and publishes it along with its author and comments.
 */
package unnamed

import com.elvera.ioniq.model.explore.comments.CommentResponse
import com.elvera.ioniq.model.explore.news.NewsItem

class CommentsCallback(private val viewModel: NewsDetailsViewModel, private val mode: Int) : ResponseCallback<Any>(1) {

    override fun onResponse(pass: Any?) {
        when (mode) {
            0 -> {
                // A null or differently typed result makes this cast throw, and the same holds for
                // the casts in the other branches.
                val obj = pass as CommentResponse
                viewModel.comments.send(obj.comments.toMutableList())
                viewModel.commentsCount.send(obj.comments.size)
                viewModel.commentPostedEvent.call()
                viewModel.resetInputEvent.call()
                viewModel.hideLoadingEvent.call()
                viewModel.scrollToLatestEvent.call()
            }
            1 -> {
                val obj = pass as CommentResponse
                viewModel.comments.send(obj.comments.toMutableList())
                viewModel.commentsCount.send(obj.comments.size)
                viewModel.hideLoadingEvent.call()
            }
            else -> {
                val obj = pass as NewsItem
                viewModel.newsItem = obj
                viewModel.news.send(obj)
                viewModel.author.send(obj.author)
                viewModel.comments.send(obj.comments.toMutableList())
                viewModel.commentsCount.send(obj.comments.size)
            }
        }
    }

    override fun onFailure(t: Throwable) {
        // Only modes 0 and 1 react to failure, by hiding loading and raising the error event.
        when (mode) {
            0 -> {
                viewModel.hideLoadingEvent.call()
                viewModel.errorEvent.call()

            }
            1 -> {
                viewModel.hideLoadingEvent.call()
                viewModel.errorEvent.call()
            }
            else -> {
            }
        }
    }
}
