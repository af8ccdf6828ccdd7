package unnamed

/**
 * The companion of a screen class, told apart by kind (11 EditProfileFragment's); the screens'
 * helpers take it as their receiver.
 */
class CommentSettings(@JvmField val kind: Int)
