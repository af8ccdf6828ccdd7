package unnamed

class FilterPredicate(
    val owner: FocusQuery,
    val kind: Int
) : Function1<Any?, Any?> {
    // a node without a result counts as a match
    override fun invoke(value: Any?): Any? {
        // Both kinds run the same check on the owner's condition.
        return when (kind) {
            // Null from checkNode becomes true.
            0 -> ImageLoader.checkNode(value as FocusNode, owner.condition) ?: true
            else -> ImageLoader.checkNode(value as FocusNode, owner.condition) ?: true
        }
    }
}
