/*
 * A data class that exposes the FloatRect it holds as the bounds state.
 */
package unnamed

data class StateHolder(
                val state: FloatRect) : BoundsSource() {
    public override val boundsState: FloatRect
        get() = state
}
