/*
 * Counter kept as a history in a ring buffer: each increment appends a new entry instead of
 * overwriting one, and value reads the newest entry.
 */
package unnamed

class CircularBufferCounter(
    initialCapacity: Int,
    maxCapacity: Int,
    policy: BufferPolicy
) : AbstractRingBuffer<Int>(initialCapacity, maxCapacity, policy), ValueSource<Int> {
    fun increment(delta: Int) {
        // The lock on this makes the read, add and append one step for any caller that also locks
        // on this.
        synchronized(this) {
            val buffer = this.buffer!!
            // most recently stored value, wrapped into the power-of-two sized buffer
            append(
                (buffer[(startIndex + (headIndex() + bufferSize - startIndex).toInt() - 1L).toInt() and (buffer.size - 1)] as Number)
                    .toInt() + delta
            )
        }
    }

    override val value: Int
        get() = synchronized(this) {
            // Index trace: with buffer.size 8, startIndex 5 and headIndex() + bufferSize = 10, the
            // index is 5 + 5 - 1 = 9, and 9 and 7 gives slot 1.
            val buffer = this.buffer!!
            (buffer[(startIndex + (headIndex() + bufferSize - startIndex).toInt() - 1L).toInt() and (buffer.size - 1)] as Number)
                .toInt()
        }
}
