/*
 * Steps through unsigned longs from ULong.MAX_VALUE by step, stopping once last is returned;
 * whether the range is empty is decided at construction by an unsigned comparison.
 */
package unnamed

import java.util.NoSuchElementException

// Iterates unsigned values starting at ULong.MAX_VALUE (-1L as a signed long) towards last.
internal class UnsignedLongProgressionIterator(last: Long, step: Long) :
    Iterator<ULong> {
    private val finalElement: Long = last
    /**
     * Counting up from the maximum is non-empty only when last is also -1L, which yields that one
     * value.
     */
    private var hasNext: Boolean =
        if (step > 0) java.lang.Long.compareUnsigned(-1L, last) <= 0
        else java.lang.Long.compareUnsigned(-1L, last) >= 0
    private val step: Long = step
    private var next: Long = if (hasNext) -1L else last

    override operator fun hasNext(): Boolean {
        return hasNext
    }

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext) {
                throw NoSuchElementException()
            }
            hasNext = false
        } else {
            // next() stops only on an exact match: with step -2 and last -5L, it returns -1, -3
            // and -5, then throws.
            next += step
        }
        return value.toULong()
    }
}
