package unnamed

/**
 * A segment of a buffer.
 *
 * Each segment in a buffer is a circularly-linked list node referencing the
 * following and preceding segments in the buffer.
 *
 * The underlying byte arrays of segments may be shared between segments. When a
 * segment's byte array is shared, its bytes may not be shifted by a write.
 */
class BufferSegment {
  /** The bytes of this segment.  */
  val data: ByteArray

  /** The next byte of application data byte to read in this segment.  */
  var pos = 0

  /** The first byte of available data ready to be written to.  */
  var limit = 0

  /** True if other segments or byte strings use the same byte array.  */
  var shared = false

  /** True if this segment owns the byte array and can append to it, extending `limit`.  */
  val owner: Boolean

  /** Next segment in a linked or circularly-linked list.  */
  var next: BufferSegment? = null

  /** Previous segment in a circularly-linked list.  */
  var prev: BufferSegment? = null

  constructor() {
    data = ByteArray(SIZE)
    owner = true
    shared = false
  }

  constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean) {
    this.data = data
    this.pos = pos
    this.limit = limit
    this.shared = shared
    owner = false
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor.
   * Returns null if the list is now empty.
   */
  fun pop(): BufferSegment? {
    // A segment whose next is itself is the only node, so popping it leaves the list empty.
    val result = if (next !== this) next else null
    prev!!.next = next
    next!!.prev = prev
    next = null
    prev = null
    return result
  }

  /**
   * Appends `segment` after this segment in the circularly-linked list.
   */
  fun push(segment: BufferSegment) {
    segment.prev = this
    segment.next = next
    // This segment must already be linked; a null next throws NullPointerException.
    next!!.prev = segment
    next = segment
  }

  /**
   * Marks this segment as shared and returns a new segment that uses the same
   * byte array and the same range of data.
   */
  fun sharedCopy(): BufferSegment {
    // The original is marked shared too, so moveBytesTo will not shift its bytes when it is the
    // sink.
    shared = true
    return BufferSegment(data, pos, limit, true)
  }

  /**
   * Moves `byteCount` bytes from this segment to `sink`.
   */
  fun moveBytesTo(sink: BufferSegment, byteCount: Int) {
    check(sink.owner) { "only owner can write" }
    // Example: pos 100, limit 8000, byteCount 200 gives 8200 > 8192; the 7900 unread bytes plus
    // 200 fit, so they shift to index 0, limit becomes 7900, and the write ends at 8100.
    if (sink.limit + byteCount > SIZE) {
      // We can't fit bytesCount bytes at the sink's current position. Shift sink first.
      if (sink.shared) throw IllegalArgumentException()
      // Throws when the unread bytes plus byteCount exceed SIZE even after shifting.
      if (sink.limit + byteCount - sink.pos > SIZE) throw IllegalArgumentException()
      sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
      sink.limit -= sink.pos
      sink.pos = 0
    }
    data.copyInto(sink.data, sink.limit, pos, pos + byteCount)
    sink.limit += byteCount
    pos += byteCount
  }

  companion object {
    /** The size of all segments in bytes.  */
    const val SIZE = 8192
  }
}
