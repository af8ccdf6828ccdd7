/*
 * Builds active and inactive dot colors from two color resources, converted with intToHighLong,
 * and provides them through the shared painter together with the given modifier.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ioniq.R

object DotIndicators {
    val painter = DotPainter(ActionCallback(0))

    @Composable
    fun DotIndicator(modifier: IndicatorModifier) {
        val context = LocalContext.current
        val dotColors = DotColors(
            activeColor = ArrayUtils.intToHighLong(context.getColor(R.color.light_shade_indicator_dot)),
            inactiveColor = ArrayUtils.intToHighLong(context.getColor(R.color.black))
        )
        ValueProviders.Provide(painter.provides(dotColors), modifier)
    }
}
