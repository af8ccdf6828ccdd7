package unnamed

/** The feed details screen's observer under the name FeedDetailsFragment registers it by. */
typealias FeedDetailsObserver = CommentScreenObserver
