/*
 * Collects written bytes in a local buffer and sends them through the connection. Once 16384 bytes
 * have built up, writeData sends chunks no larger than the connection's free window (writeLimit
 * minus writtenBytes), waiting on the connection's monitor until there is room. flush drains the
 * buffer completely. close sends what remains with the end flag set, or an empty frame carrying
 * the end flag, then releases the connection.
 */
package unnamed

import java.io.IOException
import kotlin.math.min

/**
 * A [Sink] that buffers written data and sends it through the [Connection].
 *
 * Writing waits while the bytes already written reach the connection's write limit.
 */
internal class FlowControlSink(
    val connection: Connection,
    val finished: Boolean
) : Sink {
    val buffer = Buffer2()
    var closed = false

    /** Returns the timeout that applies to writes. */
    override fun timeout(): Timeout {
        return connection.writeTimeout
    }

    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        buffer.write(source, byteCount)
        // Loops because writeData may send only part of the buffer. For example, with 20000 bytes
        // buffered and a window of 5000, it sends 5000; the 15000 left are below the threshold and
        // stay buffered.
        while (buffer.size >= EMIT_BUFFER_SIZE) {
            writeData(false)
        }
    }

    @Throws(IOException::class)
    private fun writeData(outFinished: Boolean) {
        val toWrite: Long
        synchronized(connection) {
            connection.writeTimeout.enter()
            try {
                // Waiting also ends when the sink is finished or closed, or when the connection
                // reports an error. checkNotClosed then decides whether writing goes on.
                while (connection.writtenBytes >= connection.writeLimit
                    && !finished
                    && !closed
                    && connection.error() == null
                ) {
                    connection.await()
                }
            } finally {
                connection.writeTimeout.exit()
            }
            connection.checkNotClosed()

            // Example: with writeLimit 65535, writtenBytes 60000 and 16384 bytes buffered, this
            // sends 5535. The window is reserved inside the lock, before sending starts.
            toWrite = min(connection.writeLimit - connection.writtenBytes, buffer.size)
            connection.writtenBytes += toWrite
        }

        connection.writeTimeout.enter()
        try {
            // The end flag goes out only with the chunk that empties the buffer.
            connection.writer.sendData(connection.id, outFinished && toWrite == buffer.size, buffer, toWrite)
        } finally {
            connection.writeTimeout.exit()
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        synchronized(connection) { connection.checkNotClosed() }
        while (buffer.size > 0) {
            writeData(false)
            connection.writer.flush()
        }
    }

    @Throws(IOException::class)
    override fun close() {
        val noErrorCode: Boolean
        synchronized(connection) {
            // A second close returns here and sends nothing more.
            if (closed) return
            noErrorCode = connection.error() == null
        }

        // A sink created with finished set to true sends no further data or end frame on close.
        if (!finished) {
            if (buffer.size > 0) {
                while (buffer.size > 0) {
                    writeData(true)
                }
            } else if (noErrorCode) {
                // With nothing buffered, a zero-byte frame carries the end flag. It is skipped
                // when the connection already holds an error.
                connection.writer.sendData(connection.id, true, null, 0L)
            }
        }
        synchronized(connection) {
            closed = true
        }
        connection.writer.flush()
        connection.release()
    }

    companion object {
        /**
         * Buffered byte count at which data is written out.
         */
        private val EMIT_BUFFER_SIZE = 16384L
    }
}
