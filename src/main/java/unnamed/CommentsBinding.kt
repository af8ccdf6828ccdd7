package unnamed

/** The binding FragmentFeedDetailsBinding, under the name this package's callers import. */
typealias CommentsBinding = FragmentFeedDetailsBinding
