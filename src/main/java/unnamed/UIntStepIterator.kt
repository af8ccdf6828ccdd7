package unnamed

import java.util.NoSuchElementException

/**
 * An [Iterator] over a sequence of values of type [UInt].
 * Iteration starts at UInt.MAX_VALUE (-1 as a signed int) and ends at [last].
 */
class UIntStepIterator(
    @JvmField val last: Int,
    @JvmField val step: Int
) : Iterator<UInt> {
    /**
     * The unsigned compare treats -1 as UInt.MAX_VALUE, so a positive step yields anything only
     * when last is also MAX_VALUE.
     */
    @JvmField
    var hasNext: Boolean =
        if (step > 0) Integer.compareUnsigned(-1, last) <= 0 else Integer.compareUnsigned(-1, last) >= 0
    @JvmField
    var next: Int = if (hasNext) -1 else last

    override fun hasNext(): Boolean = hasNext

    override fun next(): UInt {
        val value = next
        // last is returned once, then hasNext turns false, and any further call throws.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toUInt()
    }
}
