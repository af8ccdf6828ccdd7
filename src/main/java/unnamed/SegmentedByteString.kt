/*
 * Presents bytes spread over several arrays as one ByteString without joining them into one array.
 * For n segments, the first n directory slots hold each segment's cumulative end offset, and the
 * next n hold the start position inside each segments array. Every read maps a logical position
 * through these slots. Comparison, hashing and buffer writes walk the segments in order, while
 * hex, toString, lowercasing and serialization first flatten everything through internalArray.
 */
package unnamed

internal class SegmentedByteString(
    @field:Transient val segments: Array<ByteArray>, @field:Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {
    /**
     * Serialization writes a flat ByteString instead, since segments and directory are transient
     * and would otherwise be lost.
     */
    private fun writeReplace(): Any {
        val buffer = ByteString(internalArray())
        return buffer
    }

    override fun base64(): String {
        return null!!
    }

    /**
     * The last cumulative end offset equals the total length.
     */
    override fun size(): Int {
        return directory[segments.size - 1]
    }

    override fun hex(): String {
        return ByteString(internalArray()).hex()
    }

    override fun toByteArray(): ByteArray {
        return internalArray()
    }

    /**
     * After a bounds check against size, the logical position is shifted into the segment's array.
     * Example: with s = 1 for pos 4 and directory [3, 8, 0, 2], segmentOffset is 3 and segmentPos
     * is 2, so the byte read is segments[1][4 - 3 + 2] = segments[1][3].
     */
    override fun getByte(pos: Int): Byte {
        BundleHelper.checkOffsetAndCount(
            directory[segments.size - 1].toLong(), pos.toLong(), 1
        )
        val s = segment(pos)
        val segmentOffset = if (s == 0) 0 else directory[s - 1]
        val segmentPos = directory[segments.size + s]
        return segments[s][pos - segmentOffset + segmentPos]
    }

    /**
     * Equal to any ByteString of the same size holding the same bytes, whatever its segmentation.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other is ByteString && other.size() == size() && rangeEquals(
                other, size()
            )
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Returns false rather than throwing when either range runs past its array, then compares
     * chunk by chunk. Each chunk ends at the current segment's end or at offset + byteCount,
     * whichever comes first.
     */
    override fun rangeEqualsBytes(
        offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int
    ): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }

        // Go segment-by-segment until we've processed byteCount bytes in total. Our Segment cursor s
        // tracks our current position within this ByteString. All calculations are relative to offset.
        val end = offset + byteCount
        var s: Int = segment(offset)
        while (offset < end) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            // Example: with segment ends 3 and 8, offset 2 and byteCount 4, end is 6. The first
            // chunk is min(6, 3) - 2 = 1 byte, and the next is min(6, 8) - 3 = 3 bytes.
            val chunkSize = Math.min(end, segmentOffset + segmentSize) - offset
            if (!BundleHelper.arrayRangeEquals(
                    segments[s],
                    segmentPos + (offset - segmentOffset),
                    other,
                    otherOffset,
                    chunkSize
                )
            ) {
                return false
            }
            otherOffset += chunkSize
            offset += chunkSize
            s++
        }
        return true
    }

    /**
     * Compares this string's first byteCount bytes with other's first byteCount bytes. Each
     * segment chunk is handed to other.rangeEqualsBytes, so either side may be segmented.
     */
    override fun rangeEquals(
        other: ByteString, byteCount: Int
    ): Boolean {
        if (size() - byteCount < 0) {
            return false
        }

        // Go segment-by-segment until we've processed byteCount bytes in total. Our Segment cursor s
        // tracks our current position within this ByteString.
        var offset = 0
        var otherOffset = 0
        var s: Int = segment(0)
        while (offset < byteCount) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val chunkSize = Math.min(byteCount, segmentOffset + segmentSize) - offset
            if (!other.rangeEqualsBytes(
                    otherOffset, segments[s], segmentPos + (offset - segmentOffset), chunkSize
                )
            ) {
                return false
            }
            otherOffset += chunkSize
            offset += chunkSize
            s++
        }
        return true
    }

    /**
     * Applies 31 * h + byte over the logical byte sequence, so equal contents hash alike whatever
     * the segment layout. A result of 0 looks the same as "not cached" and is recomputed on every
     * call.
     */
    override fun hashCode(): Int {
        val cachedHash = cachedHash
        if (cachedHash != 0) return cachedHash
        var result = 1
        val segmentCount = segments.size
        var s = 0
        var segmentOffset = 0
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]
            val segmentSize = nextSegmentOffset - segmentOffset
            var i = segmentPos
            val limit = segmentPos + segmentSize
            while (i < limit) {
                result = 31 * result + segment[i].toInt()
                i++
            }
            segmentOffset = nextSegmentOffset
            s++
        }
        this.cachedHash = result
        return result
    }

    override fun toAsciiLowercase(): ByteString {
        return ByteString(internalArray()).toAsciiLowercase()
    }

    /**
     * Builds a new array of size() on each call and copies every segment's live range into it in
     * order.
     */
    override fun internalArray(): ByteArray {
        val result = ByteArray(size())
        val segmentCount = segments.size
        var s = 0
        var pos = 0
        var segmentOffset = 0
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - segmentOffset
            ArrayUtils.copyBytes(segments[s], pos, result, segmentPos, segmentPos + segmentSize)
            pos += segmentSize
            segmentOffset = nextSegmentOffset
            s++
        }
        return result
    }

    /**
     * Appends the first byteCount bytes to buffer as shared BufferSegment views over the existing
     * arrays, one per segment touched, linking each into the buffer's circular list. An empty
     * buffer gets a single self-linked head.
     */
    override fun write(buffer: Buffer2, byteCount: Int) {
        val end = 0 + byteCount
        var s: Int = segment(0)
        var pos = 0
        while (pos < end) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val chunkSize = Math.min(end, segmentOffset + segmentSize) - pos
            val segmentBytePos = segmentPos + (pos - segmentOffset)
            val segment =
                BufferSegment(segments[s], segmentBytePos, segmentBytePos + chunkSize, true)
            val head = buffer.head
            if (head == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                head.prev!!.push(segment)
            }
            pos += chunkSize
            s++
        }
        buffer.size += byteCount
    }

    override fun toString(): String {
        return ByteString(internalArray()).toString()
    }
}
