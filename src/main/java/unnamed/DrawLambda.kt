package unnamed

/**
 * Wrapper over [StateStore] that exposes its `drawText` call as a function without parameters
 */
class DrawLambda(
    val drawer: StateStore,
    val position: FocusNode,
    val textLayout: TextLayoutHolder,
    val clipBounds: Long,
    val style: DrawStyle,
    val isClipped: Boolean,
    val isHovered: Boolean
) : () -> Unit {
    /**
     * The position is resolved against the line count at call time, so a later layout is used.
     */
    override fun invoke() {
        val resolvedPosition = UnsetSentinel.resolveFocus(
            position,
            textLayout.getLineCount()
        )
        drawer.drawText(resolvedPosition, textLayout, clipBounds, style, isClipped, isHovered)
    }
}
