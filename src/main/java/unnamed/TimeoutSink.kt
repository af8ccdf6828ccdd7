/*
 * Sink adapter with two modes, chosen by the constructor. Mode 0 wraps another TimeoutSink and
 * runs each close, flush and write between enter and exit of a TimeoutControl, turning an exit
 * that reports the deadline into a timeout exception. Mode 1 writes straight to an OutputStream
 * and calls throwIfReached before each segment copy. timeout() returns the same control in both
 * modes. write5 consumes bytes from the head of a Buffer2, so the caller's buffer shrinks as data
 * goes out.
 */
package unnamed

import java.io.IOException
import java.io.OutputStream

class TimeoutSink : Sink {
    val mode: Int

    val timeout: TimeoutControl

    val target: Any

    constructor(timeout: TimeoutControl, sink: TimeoutSink) {
        this.mode = 0
        this.target = sink
        this.timeout = timeout
    }

    constructor(sink: OutputStream, timeout: TimeoutControl) {
        this.mode = 1
        this.target = sink
        this.timeout = timeout
    }

    override fun timeout(): Timeout {
        when (this.mode) {
            0 -> return this.timeout
            else -> return this.timeout
        }
    }

    override fun close() {
        when (this.mode) {
            0 -> {
                val sink = this.target as TimeoutSink
                this.timeout.enter()
                try {
                    try {
                        sink.close()
                    } catch (exception: IOException) {
                        // If exit reports the deadline passed, the IOException becomes the cause
                        // of a timeout exception; otherwise it is rethrown unchanged.
                        throw if (
                            this.timeout.exit()
                        ) this.timeout.newTimeoutException(exception) else exception
                    }
                } catch (throwable: Throwable) {
                    this.timeout.exit()
                    throw throwable
                }
                // A close that completes but exits after the deadline still fails, with a timeout
                // exception that has no cause.
                if (
                    !this.timeout.exit()
                ) return else throw this.timeout.newTimeoutException(
                    null
                )
            }

            else -> {
                (this.target as OutputStream).close()
                return
            }
        }
    }

    override fun flush() {
        when (this.mode) {
            0 -> {
                val sink = this.target as TimeoutSink
                // Uses the same enter and exit wrapping as close, so a late but successful flush
                // also throws.
                this.timeout.enter()
                try {
                    try {
                        sink.flush()
                    } catch (exception: IOException) {
                        throw if (this.timeout.exit()) this.timeout.newTimeoutException(exception) else exception
                    }
                } catch (throwable: Throwable) {
                    this.timeout.exit()
                    throw throwable
                }
                if (!this.timeout.exit()) return else throw this.timeout.newTimeoutException(
                    null
                )
            }

            else -> {
                (this.target as OutputStream).flush()
                return
            }
        }
    }

    override fun toString(): String {
        when (this.mode) {
            // The label shows which mode is in use, along with the wrapped target's own string.
            0 -> return "AsyncTimeout.sink(" + (this.target as TimeoutSink) + ")"
            else -> return "sink(" + (this.target as OutputStream) + ")"
        }
    }

    override fun write5(source: Buffer2, byteCount: Long) {
        var byteCount: Long = byteCount
        when (this.mode) {
            0 -> {
                // Validates byteCount against source.size with offset 0 before any chunk is
                // written.
                BundleHelper.checkOffsetAndCount(source.size, 0L, byteCount)
                while (byteCount > 0L) {
                    // Count a complete segment regardless of how many bytes were read. This allows us to
                    // enforce the total across multiple segments.
                    var toWrite = 0L
                    var s = source.head!!
                    // Adds whole segment sizes until the total reaches 65536 or covers byteCount.
                    // With 8192-byte segments and byteCount 20000, the totals are 8192, 16384,
                    // then 24576, which is at least 20000, so toWrite becomes 20000.
                    while (toWrite < 65536L) {
                        val segmentSize =
                            (s.limit - s.pos).toLong()
                        toWrite += segmentSize
                        if (toWrite >= byteCount) {
                            toWrite = byteCount
                            break
                        }
                        // The next!! throws if the chain ends before byteCount bytes have been
                        // counted.
                        s = s.next!!
                    }

                    // Emit one write call under the timeout.
                    val sink = this.target as TimeoutSink
                    this.timeout.enter()
                    try {
                        try {
                            sink.write5(source, toWrite)
                        } catch (exception: IOException) {
                            throw if (this.timeout.exit()) this.timeout.newTimeoutException(exception) else exception
                        }
                    } catch (throwable: Throwable) {
                        this.timeout.exit()
                        throw throwable
                    }
                    // A chunk that finishes after the deadline fails the whole call, while earlier
                    // chunks stay written.
                    if (this.timeout.exit()) throw this.timeout.newTimeoutException(null)
                    byteCount -= toWrite
                }
                return
            }

            else -> {
                BundleHelper.checkOffsetAndCount(source.size, 0L, byteCount)
                while (byteCount > 0L) {
                    // The deadline is checked once per segment, so a single copy in progress is
                    // not interrupted.
                    this.timeout.throwIfReached()
                    val head = source.head!!
                    // Copies at most one segment. For example, a head with pos 100 and limit 8292
                    // and a byteCount of 5000 copies 5000 bytes, leaving pos at 5100.
                    val toCopy =
                        minOf(byteCount, (head.limit - head.pos).toLong()).toInt()
                    (this.target as OutputStream).write(head.data, head.pos, toCopy)
                    head.pos += toCopy
                    val newPos = head.pos
                    source.size -= toCopy.toLong()
                    byteCount -= toCopy.toLong()

                    // A fully drained head segment is unlinked and returned to the pool; a partly
                    // read one stays as head for the next pass.
                    if (newPos == head.limit) {
                        source.head = head.pop()
                        SegmentPool.recycle(head)
                    }
                }
                return
            }
        }
    }
}
