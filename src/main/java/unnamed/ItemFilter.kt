/*
 * Predicate over FocusNode that evaluates the node against the stored type, turning a null result
 * into false.
 */
package unnamed

class ItemFilter(value: Int) : Function1<FocusNode, Boolean?> {
    val type: Int

    override operator fun invoke(node: FocusNode): Boolean? {
        return ImageLoader.evaluate(
            node,
            this.type,
        )
            ?: false
    }

    init {
        this.type = value
    }
}
