/*
 * Wraps a Sink with an in-memory Buffer. The write methods append to bufferField and then call
 * emitCompleteSegments, which forwards only complete segments to the sink. A partial tail stays
 * buffered until flush or close. flush pushes everything and then flushes the sink, while close
 * pushes the remainder, closes the sink and sets closed. The checked writes fail with
 * IllegalStateException "closed" once closed is set.
 */
package unnamed

import java.io.IOException
import java.nio.ByteBuffer

class RealBufferedSink(
    @JvmField val sink: Sink,
) : BufferedSink {

    @JvmField val bufferField = Buffer()
    @JvmField var closed: Boolean = false

    override val buffer: Buffer
        get() = bufferField

    override fun write(source: ByteString): BufferedSink = commonWrite(source)
    override fun write(source: ByteArray): BufferedSink = commonWrite(source, 0, source.size)
    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink = commonWrite(source, offset, byteCount)
    override fun writeUtf8(string: String): BufferedSink = commonWriteUtf8(string)
    override fun G(value: Long): BufferedSink = commonG(value)
    fun d(b: Int): BufferedSink = commonD(b)
    fun writeShort(s: Int): BufferedSink = commonWriteShort(s)
    fun f(i: Int): BufferedSink = commonF(i)
    override fun write(source: ByteBuffer): Int = commonWrite(source)
    override fun timeout(): Timeout = sink.timeout()
    override fun writeAll(source: Source): Long = commonWriteAll(source)
    override fun write(source: Buffer, byteCount: Long) = commonWrite(source, byteCount)
    fun emitCompleteSegments(): BufferedSink = commonEmitCompleteSegments()
    override fun isOpen(): Boolean = !closed
    @Throws(IOException::class)
    override fun flush() = commonFlush()
    override fun close() = commonClose()

    override fun toString() = "buffer($sink)"
}

private inline fun RealBufferedSink.commonWrite(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    emitCompleteSegments()
}

private inline fun RealBufferedSink.commonWrite(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source, offset, byteCount)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonWriteAll(source: Source): Long {
    var totalBytesRead = 0L
    while (true) {
        // Reads up to 8192 bytes per call until the source returns -1, emitting complete segments
        // after each read. The method returns the total number of bytes read, which is 0 for an
        // empty source.
        val readCount: Long = source.read(buffer, 8192L)
        if (readCount == -1L) break
        totalBytesRead += readCount
        emitCompleteSegments()
    }
    return totalBytesRead
}

private inline fun RealBufferedSink.commonWrite(source: ByteString): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonWriteUtf8(string: String): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonD(b: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.T(b)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonWriteShort(s: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShort(s)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonF(i: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.W(i)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonG(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.U(v)
    return emitCompleteSegments()
}

private inline fun RealBufferedSink.commonWrite(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    // Returns the number of bytes taken from the ByteBuffer, not the number sent to the sink.
    val byteCount = buffer.write(source)
    emitCompleteSegments()
    return byteCount
}

private inline fun RealBufferedSink.commonEmitCompleteSegments(): BufferedSink {
    check(!closed) { "closed" }
    val byteCount = buffer.completeSegmentByteCount()
    // When less than one complete segment is buffered, nothing is written and the bytes wait for a
    // later write, flush or close.
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
}

private inline fun RealBufferedSink.commonFlush() {
    check(!closed) { "closed" }
    // An empty buffer skips the write, but the sink is still flushed.
    if (buffer.size > 0L) {
        sink.write(buffer, buffer.size)
    }
    sink.flush()
}

// The sink is closed even when writing the buffered bytes fails; the first error is rethrown.
private inline fun RealBufferedSink.commonClose() {
    // A second close does nothing.
    if (closed) return
    var thrown: Throwable? = null
    try {
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
    } catch (e: Throwable) {
        thrown = e
    }
    try {
        sink.close()
    } catch (e: Throwable) {
        if (thrown == null) thrown = e
    }
    // closed is set even when a write or close failed, so a later close neither retries nor
    // throws.
    closed = true
    if (thrown != null) throw thrown
}
