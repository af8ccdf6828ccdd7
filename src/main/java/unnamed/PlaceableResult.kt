/*
 * Pairs an AccessTokenData result with the MeasureScope that produced it, compared by value on
 * both fields.
 */
package unnamed

class PlaceableResult(
        val result: AccessTokenData,
        val placeable: MeasureScope
) : PlaceableItem<AccessTokenData> {
    /**
     * Counts as placed exactly while the scope's layout node is attached.
     */
    override val isPlaced: Boolean
        get() = placeable.layoutNode.isAttached

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlaceableResult) return false

        if (result != other.result) return false
        if (placeable != other.placeable) return false

        return true
    }

    /**
     * Uses the common 31 multiplier over both fields, matching equals so equal instances hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = result.hashCode()
        result = 31 * result + placeable.hashCode()
        return result
    }

    override fun toString(): String =
            "PlaceableResult(result=$result, placeable=$placeable)"
}
