/*
 * Placement step of a custom layout. It walks the measured pieces in order and positions each one
 * by aligning its size within a span built from two shared guideline positions, using the current
 * layout direction.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Places every measured child at its aligned position inside the given bounds. */
class PlaceableLayoutLambda(
    @JvmField val placeables: Array<LayoutPiece?>,
    @JvmField val measurables: List<*>,
    @JvmField val measureScope: MeasureContext,
    @JvmField val guidelineBeginPosition: Ref.IntRef,
    @JvmField val guidelineEndPosition: Ref.IntRef,
    @JvmField val placementState: PlacementState
) : Lambda<Unit>(1), Function1<ChildPlacer, Unit> {

    /**
     * placeables[i] pairs with measurables[i], so measurables needs at least as many entries as
     * placeables. A null placeable fails its cast.
     */
    override fun invoke(placementScope: ChildPlacer) {
        var i = 0
        for (placeable in placeables) {
            placeable as LayoutPiece
            val measureCallback = measurables[i] as MeasureCallback
            val direction = measureScope.layoutDirection()
            // Guideline positions are read through the refs on each pass, so values written to
            // them before invoke runs are the ones used.
            val beginPosition = guidelineBeginPosition.element
            val endPosition = guidelineEndPosition.element
            val modifier = placementState.modifier
            measureCallback.measure()
            ChildPlacer.place(
                placementScope,
                placeable,
                modifier.align(
                    ConstraintFactory.create(placeable.width, placeable.height),
                    ConstraintFactory.create(beginPosition, endPosition),
                    direction
                )
            )
            i++
        }
    }
}
