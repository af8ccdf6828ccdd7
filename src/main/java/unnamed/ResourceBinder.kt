/*
 * Fills a Resource's reusable rectangle and eight-entry radii array from a FloatBounds, then
 * appends a rounded rectangle to its path.
 */
package unnamed

import android.graphics.Path
import android.graphics.RectF

/**
 * Adds a rounded rectangle with per-corner radii to a path.
 */
interface ResourceBinder {

    companion object {

        @JvmStatic
        fun applyCornerPath(binder: ResourceBinder, bounds: FloatBounds) {
            val resource = binder as Resource
            // rect and radii are created on first use and reused afterwards, so repeated calls do
            // not allocate.
            if (resource.rect == null) {
                resource.rect = RectF()
            }
            resource.rect!!.set(bounds.left, bounds.top, bounds.right, bounds.bottom)
            if (resource.radii == null) {
                resource.radii = FloatArray(8)
            }
            // Radii are stored as x,y pairs per corner in the order top-left, top-right,
            // bottom-right, bottom-left, as Path.addRoundRect expects.
            resource.radii!![0] = PackedRadius.x(bounds.topLeftRadius)
            resource.radii!![1] = PackedRadius.y(bounds.topLeftRadius)
            resource.radii!![2] = PackedRadius.x(bounds.topRightRadius)
            resource.radii!![3] = PackedRadius.y(bounds.topRightRadius)
            resource.radii!![4] = PackedRadius.x(bounds.bottomRightRadius)
            resource.radii!![5] = PackedRadius.y(bounds.bottomRightRadius)
            resource.radii!![6] = PackedRadius.x(bounds.bottomLeftRadius)
            resource.radii!![7] = PackedRadius.y(bounds.bottomLeftRadius)
            resource.path.addRoundRect(
                resource.rect!!,
                resource.radii!!,
                when (UnboxedEnums.ordinal(1)) {
                    // Ordinal 0 maps to counter-clockwise and 1 to clockwise; any other value
                    // throws NoWhenBranchMatchedException.
                    0 -> Path.Direction.CCW
                    1 -> Path.Direction.CW
                    else -> throw NoWhenBranchMatchedException()
                },
            )
        }
    }
}
