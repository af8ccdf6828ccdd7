package unnamed

class CombinedContext(
    val left: ContextElement,
    val right: ContextElement,
) : ContextElement {

    /**
     * True when either side satisfies the predicate, and the right side is not checked once the
     * left succeeds.
     */
    override fun any(predicate: (Any?) -> Boolean) =
        left.any(predicate) || right.any(predicate)

    /**
     * Folds left before right, so elements are seen in insertion order.
     */
    override fun <R> fold(prefix: R, lambda: (R, Any?) -> R): R {
        val leftFolded = left.fold(prefix, lambda)
        return right.fold(leftFolded, lambda)
    }

    override fun equals(other: Any?): Boolean {
        return other is CombinedContext &&
            (left == other.left && right == other.right)
    }

    /**
     * Order matters: swapping left and right gives a different hash, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + 31 * right.hashCode()

    override fun toString(): String {
        val str = StringBuilder("[").append(fold("", ElementJoiner.JOIN) as String)
        return str.append(']').toString()
    }
}
