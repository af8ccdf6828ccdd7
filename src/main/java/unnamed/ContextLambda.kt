/*
 * Places the receiving Placeable at offset 0, 0 in the given scope: kind 1 calls place, and every
 * other kind calls placeRelative.
 */
package unnamed

class ContextLambda(private val receiver: Placeable, private val kind: Int) : (PlacementScope) -> Unit {

    override fun invoke(scope: PlacementScope) {
        when (kind) {
            0 -> with(scope) { receiver.placeRelative(0, 0) }
            1 -> with(scope) { receiver.place(0, 0) }
            else -> with(scope) { receiver.placeRelative(0, 0) }
        }
    }
}
