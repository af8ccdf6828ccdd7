/*
 * Iterates one of three backing containers chosen by kind, keeping a single cursor that next
 * advances by one per item. Each branch signals exhaustion with NoSuchElementException, by a
 * bounds check or by catching the array error.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * Read-only iterator: kind 0 walks an AbstractList, kind 1 an object array,
 * any other kind a byte array whose items are returned as UByte.
 */
open class ArrayIterator(val array: Any, val kind: Int) : Iterator<Any?> {
    var index = 0

    /**
     * Shorthand for kind 1, the object-array mode.
     */
    constructor(array: Array<out Any?>) : this(array, 1)

    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (array as AbstractList<*>).size
        1 -> index < (array as Array<*>).size
        else -> index < (array as ByteArray).size
    }

    override fun next(): Any? = when (kind) {
        0 -> {
            if (!hasNext())
                throw NoSuchElementException()
            (array as AbstractList<*>)[index++]
        }
        // The postfix increment has already run when the read fails, so the cursor is stepped back
        // to stay at the size.
        1 -> try {
            (array as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index -= 1
            throw NoSuchElementException(e.message)
        }
        else -> {
            // The cursor moves only after the bounds check, so a failed call leaves it unchanged.
            val position = index
            val bytes = array as ByteArray
            if (position >= bytes.size)
                throw NoSuchElementException(index.toString())
            index = position + 1
            bytes[position].toUByte()
        }
    }
}
