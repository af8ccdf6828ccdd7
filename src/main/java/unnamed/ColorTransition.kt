package unnamed

/**
 * The two colours a question page's illustration fades between: the colour shown before the
 * answer changed and the colour of the new answer.
 */
class ColorTransition(val from: Int, val to: Int)
