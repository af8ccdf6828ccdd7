/*
 * Walks a DoubleArray in order as a DoubleIterator; reading past the end restores index and throws
 * NoSuchElementException, so hasNext stays false.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.DoubleIterator

class ArrayDoubleIterator(private val array: DoubleArray) : DoubleIterator() {
    var index = 0

    override fun hasNext() =
        index < array.size

    override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
