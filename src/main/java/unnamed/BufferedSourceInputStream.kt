/*
 * Adapts a byte source to InputStream, with kind choosing how the source is read. Kind 0 reads an
 * in-memory Buffer directly. Any other kind uses a BufferedSourceImpl: it reads from that source's
 * internal buffer and refills it from the upstream source in 8192-byte chunks only when the buffer
 * is empty. Every method casts source again on each call, so a kind that does not match the source
 * fails with a cast exception when it is used.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class BufferedSourceInputStream(
    val source: ByteSource,
    val kind: Int
) : InputStream() {
    
    // kind = 0: Buffer, 1: BufferedSourceImpl
    @Throws(IOException::class)
    override fun read(): Int {
        return when (kind) {
            0 -> {
                val buffer = source as Buffer
                // Masking with 0xFF maps the signed byte into 0..255, so -1 still means only end
                // of stream; a byte of -1 comes back as 255.
                if (buffer.size > 0L) buffer.readByte().toInt() and 0xFF else -1
            }
            else -> {
                val buffer = source as BufferedSourceImpl
                if (buffer.closed) throw IOException("closed")
                val sink = buffer.buffer
                // The upstream read happens only when nothing is buffered, and an upstream result
                // of -1 ends the stream.
                if (sink.size == 0L && buffer.source.read(sink, 8192L) == -1L) {
                    -1
                } else sink.readByte().toInt() and 0xFF
            }
        }
    }

    override fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
        when (kind) {
            0 -> return (source as Buffer).read(sink, offset, byteCount)
            else -> {
                val buffer = source as BufferedSourceImpl
                if (buffer.closed) throw IOException("closed")

                // The sink length, offset and count are passed for checking before any upstream
                // read happens.
                BundleHelper.checkOffsetAndCount(sink.size.toLong(), offset.toLong(), byteCount.toLong())
                val bufferSize = buffer.buffer
                return if (bufferSize.size == 0L && buffer.source.read(bufferSize, 8192) == -1L) {
                    -1
                } else {
                    // This reads only what is buffered after at most one refill, with no further
                    // upstream reads in the same call.
                    bufferSize.read(sink, offset, byteCount)
                }
            }
        }
    }

    override fun available(): Int {
        when (kind) {
            // This clamps the Long size to the Int range, so a 3,000,000,000-byte buffer reports
            // Integer.MAX_VALUE.
            0 -> return Math.min((source as Buffer).size, Integer.MAX_VALUE.toLong()).toInt()
            else -> {
                val buffer = source as BufferedSourceImpl
                if (buffer.closed) throw IOException("closed")
                // Only bytes that are already buffered count, and nothing is read upstream to
                // answer.
                return Math.min(buffer.buffer.size, Integer.MAX_VALUE.toLong()).toInt()
            }
        }
    }

    override fun close() {
        if (kind == 0) {
            // An in-memory buffer holds nothing to release
        } else {
            source as BufferedSourceImpl
            source.close()
        }
    }

    override fun toString(): String {
        when (kind) {
            0 -> return "${(source as Buffer).toString()}.inputStream()"
            else -> return "${(source as BufferedSourceImpl).toString()}.inputStream()"
        }
    }
}
