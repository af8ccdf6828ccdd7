/*
 * Keeps an array window for subclasses; reset sets array, end and index together.
 */
package unnamed

abstract class ReadOnlyIterator(private val kind: Int) : Iterator<Any?> {
    var end = 0
    var index = 0

    @JvmField
    var array: Array<Any?> = when (kind) {
        1 -> SecondaryNodeBuffer.EMPTY.buffer
        else -> NodeBuffer.EMPTY.buffer
    }

    fun reset(array: Array<Any?>, end: Int, index: Int) {
        this.array = array
        this.end = end
        this.index = index
    }

    override fun hasNext(): Boolean =
        when (kind) {
            0 -> index < end
            else -> index < end
        }
}
