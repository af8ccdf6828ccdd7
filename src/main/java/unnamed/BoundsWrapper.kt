/*
 * Wraps float bounds as a BoundsSource, creating and binding a resource only when RectChecks
 * judges the bounds not simple; otherwise resource stays null.
 */
package unnamed

class BoundsWrapper(val bounds: FloatBounds) : BoundsSource() {
    val resource = if (!RectChecks.isSimple(bounds)) {
        val resource = ResourceFactory.create()
        ResourceBinder.bind(resource, bounds)
        resource
    } else {
        null
    }

    override fun toRect(): FloatRect {
        return FloatRect(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BoundsWrapper) {
            return false
        }
        // Equality and hashCode use bounds alone, so the resource never affects them.
        return bounds == other.bounds
    }

    override fun hashCode(): Int {
        return bounds.hashCode()
    }
}
