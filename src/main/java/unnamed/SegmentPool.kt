package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    /** The maximum number of bytes to pool. */
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    /** A sentinel segment indicating the pool is currently being adjusted. */
    val LOCK = BufferSegment(ByteArray(0), 0, 0, false)

    /** One singly-linked list of segments per bucket. */
    val hashBuckets: Array<AtomicReference<BufferSegment?>>

    init {
        // The bucket count is a power of two, so a thread id can be masked into an index.
        val cores = Runtime.getRuntime().availableProcessors()
        // Rounds down to a power of two: 4 cores gives highestOneBit(7) = 4, 6 cores gives 8, 1
        // core gives 1.
        val bucketsSize = Integer.highestOneBit(cores * 2 - 1)
        hashBuckets = Array(bucketsSize) { AtomicReference() }
    }

    /**
     * Removes a pooled segment or allocates a new one.
     */
    fun take(): BufferSegment {
        val threadBitMask = Thread.currentThread().id and (HASH_BUCKET_COUNT - 1).toLong()
        val firstRef = hashBuckets[threadBitMask.toInt()]
        // Swapping in LOCK claims the bucket; a contended take allocates rather than waiting.
        val first = firstRef.getAndSet(LOCK)
        return when {
            first === LOCK -> {
                BufferSegment() // We didn't acquire the lock. Don't take a pooled segment.
            }

            first == null -> {
                firstRef.set(null) // We acquired the lock but the pool was empty. Unlock.
                BufferSegment()
            }

            else -> {
                firstRef.set(first.next) // We acquired the lock. Take the first segment.
                first.next = null
                // limit doubles as the pooled byte count, so it is reset before the segment is
                // handed out.
                first.limit = 0
                first
            }
        }
    }

    /** Returns [segment] to the pool if it is eligible. */
    fun recycle(segment: BufferSegment) {
        // Only segments unlinked from any buffer may be pooled.
        require(segment.next == null && segment.prev == null)

        if (segment.shared) return // This segment cannot be recycled.
        val threadBitMask = Thread.currentThread().id and (HASH_BUCKET_COUNT - 1).toLong()
        val firstRef = hashBuckets[threadBitMask.toInt()]
        val first = firstRef.get()
        if (first === LOCK) return // A take() is in progress.
        val firstLimit = first?.limit ?: 0
        if (firstLimit >= MAX_SIZE) return // Pool is full.

        segment.next = first
        segment.pos = 0
        // The head's limit holds the bucket's pooled total: the first segment records 8192, the
        // eighth 65536, which fills the pool.
        segment.limit = firstLimit + 8192

        // If we can't CAS this segment to the first position, don't leak a pointer to a
        // potentially-mutable segment in the pool!
        if (!firstRef.compareAndSet(first, segment)) {
            segment.next = null // Don't leak a pointer on failure.
        }
    }

    /**
     * Must stay below the init block, which fills hashBuckets first; object initializers run in
     * textual order.
     */
    val HASH_BUCKET_COUNT = hashBuckets.size
}
