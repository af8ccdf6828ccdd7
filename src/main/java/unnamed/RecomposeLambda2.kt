/*
 * Is handed to the runtime so the indicator can be recomposed. It ignores the int it receives and
 * instead sets the lowest bit of the captured changedFlags before passing them through
 * updateChangedFlags.
 */
package unnamed

import kotlin.jvm.internal.Lambda

// Re-invokes the indicator composable with the captured arguments on recomposition.
class RecomposeLambda2(
    val state: IndicatorState,
    val modifier: IndicatorLayout,
    val content: IndicatorModifier,
    val changedFlags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, int: Int) {
        val updatedFlags = TextFormatter.updateChangedFlags(changedFlags or 1)

        IndicatorViews.Indicator(
            state,
            modifier,
            content,
            composer,
            updatedFlags
        )
    }
}
