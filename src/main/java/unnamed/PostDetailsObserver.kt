package unnamed

/** The post request's callback (CommentsCallback's loading mode) under the name FeedDetailsFragment uses. */
typealias PostDetailsObserver = CommentsCallback
