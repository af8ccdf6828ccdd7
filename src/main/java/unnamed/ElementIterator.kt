/*
 * Iterates over either a slice of an array buffer or a single value, with kind chosen by the
 * constructor and index and size passed to the base class. next reads at index and then advances,
 * while previous steps back before reading. As a result, index marks the gap between elements.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * List iterator over either a slice of an element buffer or a single element.
 */
class ElementIterator<E> : TrieIteratorBase {

    // 0: [source] is an element buffer; otherwise [source] is the single element.
    @JvmField val kind: Int

    @JvmField val source: Any?

    constructor(
        buffer: Array<E?>,
        index: Int,
        size: Int,
    ) : super(index, size) {
        kind = 0
        source = buffer
    }

    constructor(
        value: E,
        index: Int,
    ) : super(index, 1) {
        kind = 1
        source = value
    }

    override fun next(): E {
        when (kind) {
            0 -> {
                if (!hasNext()) throw NoSuchElementException()
                val array = source as Array<E?>
                return array[index++] as E
            }
            else -> {
                // Size is fixed at 1 in the base constructor, so the same value is returned on
                // each step for as long as hasNext() allows.
                val value = source
                if (!hasNext()) throw NoSuchElementException()
                index++
                return value as E
            }
        }
    }

    override fun previous(): E {
        when (kind) {
            0 -> {
                if (!hasPrevious()) throw NoSuchElementException()
                val array = source as Array<E?>
                return array[--index] as E
            }
            else -> {
                val value = source
                if (!hasPrevious()) throw NoSuchElementException()
                index--
                return value as E
            }
        }
    }
}
