/*
 * Implements Source in two modes chosen by kind. Kind 1 copies bytes from an InputStream into the
 * tail segment of a Buffer. Kind 0 wraps another StreamSource so that each read and close runs
 * between enter and exit of an AsyncTimeout. The two untyped fields hold different objects in each
 * mode, and every method casts them back by kind. When the timeout fires during a wrapped call,
 * the caller gets the timeout's exception instead of the plain result or error.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * A [Source] that either reads from an [InputStream] or guards another source with an [AsyncTimeout].
 */
class StreamSource : Source {

    /**
     * Set to 1 by the InputStream constructor and to 0 by the AsyncTimeout constructor; no other
     * value is ever stored.
     */
    val kind: Int
    val streamOrTimeout: Any
    val timeoutOrSource: Any

    constructor(input: InputStream, timeout: Timeout) {
        kind = 1
        streamOrTimeout = input
        timeoutOrSource = timeout
    }

    constructor(timeout: AsyncTimeout, source: StreamSource) {
        kind = 0
        streamOrTimeout = timeout
        timeoutOrSource = source
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        when (kind) {
            0 -> {
                val source = timeoutOrSource as StreamSource
                val timeout = streamOrTimeout as AsyncTimeout
                // exit reports whether the timeout fired while the wrapped call ran, which decides
                // between the original exception and the timeout exception.
                timeout.enter()
                val result = try {
                    try {
                        source.read(sink, byteCount)
                    } catch (e: IOException) {
                        throw if (timeout.exit()) timeout.newTimeoutException(e) else e
                    }
                } catch (e: Throwable) {
                    timeout.exit()
                    throw e
                }
                // A read that returns normally after the timeout fired is still reported as a
                // timeout, with no cause.
                if (timeout.exit()) {
                    throw timeout.newTimeoutException(null)
                }
                return result
            }

            else -> {
                // A zero count returns before the negative check and before the timeout check.
                if (byteCount == 0L) return 0L
                require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
                try {
                    (timeoutOrSource as Timeout).throwIfReached()
                    val tail = sink.writableSegment(1)
                    // Copies at most what fits in the tail segment's 8192-byte array; e.g. with
                    // limit 8000 and byteCount 500, at most 192 bytes are read, so a call can
                    // return less than asked.
                    val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
                    val bytesRead = (streamOrTimeout as InputStream).read(tail.data, tail.limit, maxToCopy)
                    if (bytesRead == -1) {
                        // At end of stream, a tail segment that holds no bytes is unlinked from
                        // the buffer and recycled, so no empty segment stays behind.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.pop()
                            SegmentPool.recycle(tail)
                        }
                        return -1L
                    }
                    // limit and size both grow by the bytes read, keeping the buffer's size equal
                    // to the bytes in its segments.
                    tail.limit += bytesRead
                    sink.size += bytesRead.toLong()
                    return bytesRead.toLong()
                } catch (e: AssertionError) {
                    // Only the Android getsockname AssertionError becomes an IOException; any
                    // other AssertionError is rethrown unchanged.
                    if (e.isAndroidGetsocknameError) {
                        throw IOException(e)
                    }
                    throw e
                }
            }
        }
    }

    /**
     * Kind 0 returns the wrapping AsyncTimeout, and kind 1 returns the Timeout passed to the
     * constructor.
     */
    override fun timeout(): Timeout {
        return when (kind) {
            0 -> streamOrTimeout as AsyncTimeout
            else -> timeoutOrSource as Timeout
        }
    }

    override fun close() {
        when (kind) {
            0 -> {
                // Close runs under the same enter and exit pattern as read, so a close that
                // outlasts the timeout also surfaces as a timeout exception.
                val source = timeoutOrSource as StreamSource
                val timeout = streamOrTimeout as AsyncTimeout
                timeout.enter()
                try {
                    try {
                        source.close()
                    } catch (e: IOException) {
                        throw if (timeout.exit()) timeout.newTimeoutException(e) else e
                    }
                } catch (e: Throwable) {
                    timeout.exit()
                    throw e
                }
                if (timeout.exit()) {
                    throw timeout.newTimeoutException(null)
                }
            }

            else -> (streamOrTimeout as InputStream).close()
        }
    }

    override fun toString(): String {
        return when (kind) {
            0 -> "AsyncTimeout.source(" + (timeoutOrSource as StreamSource) + ")"
            else -> "source(" + (streamOrTimeout as InputStream) + ")"
        }
    }
}
