/*
 * Holds the state of one post and its comments, and exposes that state as numbered single-shot
 * signals. The fragment observes the numbered signals, while the other code reaches the same
 * objects through aliases. Requests are added to the shared CompositeDisposable, which is cleared
 * when the view model ends.
 */
package unnamed

import com.elvera.ioniq.model.explore.comments.Comment
import com.elvera.ioniq.model.explore.news.NewsAuthor
import com.elvera.ioniq.model.explore.news.NewsItem
import io.reactivex.disposables.CompositeDisposable

/**
 * A post of the explore feed with its comments (FeedDetailsFragment): the post (news/{id}), posting
 * (news/comments/{id}) and deleting comments. Each stream is observed by the FeedDetailsObserver
 * kind noted beside it; the other names are the ones the comment callbacks and watchers use.
 */
class FeedDetailsViewModel(
    val repository: UserApi,
    val schedulers: SchedulerProvider,
    val session: UserSessionManager
) : BaseViewModel() {

    /**
     * Id of the post being shown; empty until the screen sets it.
     */
    var postID: String = ""
    /**
     * Starts as an empty NewsItem, so the value is never null before the post loads.
     */
    var newsItem: NewsItem = NewsItem()

    /** The comment being typed. */
    var commentText: String = ""
    /**
     * Alias of commentText: reading or writing either name touches the same value.
     */
    var searchQuery: String
        get() = commentText
        set(value) { commentText = value }

    /**
     * Subscriptions added here are disposed in onCleared, so none outlives the view model.
     */
    val disposable = CompositeDisposable()
    val disposables: CompositeDisposable get() = disposable

    /** 0: network error alert. */
    val showContentState = FeedDetailsSignal<Any>()
    /** 1: opens the keyboard on the comment input. */
    val loadNextPageState = FeedDetailsSignal<Any>()
    /** 2: clears the comment input. */
    val retryState = FeedDetailsSignal<Any>()
    /** 3: scrolls down to the newest comment. */
    val showRetryState = FeedDetailsSignal<Any>()
    /** 4: the signed-in user's id, whose comments can be deleted. */
    val showErrorRequest = FeedDetailsSignal<String>()
    /** 5: the comment input takes focus. */
    val showCommentInputState = FeedDetailsSignal<Any>()
    /** 6: the comment input takes no focus (signed out). */
    val showLoginRequiredState = FeedDetailsSignal<Any>()
    /** 7: "log in to comment" alert. */
    val postUpdateState = FeedDetailsSignal<Any>()
    /** 8: "not authorized" alert. */
    val commentUpdateState = FeedDetailsSignal<Any>()
    /** 9: the post. */
    val resultItemState = FeedDetailsSignal<NewsItem>()
    /** 10: the post's author. */
    val resultPostCommentRequest = FeedDetailsSignal<NewsAuthor>()
    /** 11: the comments. */
    val resultDeleteCommentRequest = FeedDetailsSignal<MutableList<Comment>>()
    /** 12: the number of comments. */
    val resultUserDetailsState = FeedDetailsSignal<Int>()
    /** 13: the send button is enabled. */
    val showCommentTextInputState = FeedDetailsSignal<Any>()
    /** 14: the send button is disabled. */
    val showCommentOnLoginRequireState = FeedDetailsSignal<Any>()
    /** 15: shows the progress. */
    val showCommentOnLockedCommentState = FeedDetailsSignal<Any>()
    /** 16: hides the progress. */
    val resultCommentsState = FeedDetailsSignal<Any>()
    /** 17: no internet alert. */
    val showLoadingState = FeedDetailsSignal<Any>()

    /**
     * Each alias returns the very signal object of the numbered field it names, so firing an alias
     * fires that numbered stream.
     */
    val errorEvent get() = showContentState
    val resetInputEvent get() = retryState
    val scrollToLatestEvent get() = showRetryState
    val news get() = resultItemState
    val author get() = resultPostCommentRequest
    val comments get() = resultDeleteCommentRequest
    val commentsCount get() = resultUserDetailsState
    val onQueryChanged get() = showCommentTextInputState
    /**
     * onQueryCleared and commentPostedEvent both return signal 14, so firing either one reaches
     * the observers of both.
     */
    val onQueryCleared get() = showCommentOnLoginRequireState
    val commentPostedEvent get() = showCommentOnLoginRequireState
    val loadingEvent get() = showCommentOnLockedCommentState
    val hideLoadingEvent get() = resultCommentsState
    val noInternetEvent get() = showLoadingState

    /**
     * clear disposes every subscription held but leaves the container usable, unlike dispose.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}

/** A single-shot stream of FeedDetailsViewModel, sent with a value or fired without one. */
class FeedDetailsSignal<T> : SignalSubject<T>() {
    /**
     * send delivers a value to the observers; call and invalidate both go through emit and behave
     * identically, without a value.
     */
    fun send(value: T) {
        setValue(value)
    }

    fun call() {
        emit()
    }

    fun invalidate() {
        emit()
    }
}

/** The news comments' view model under the name CommentsCallback gives it. */
typealias NewsDetailsViewModel = FeedDetailsViewModel
