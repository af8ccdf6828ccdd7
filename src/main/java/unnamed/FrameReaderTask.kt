/*
 * Drives a frame reader until it reports no more frames. Afterwards it always closes the
 * connection with error codes that reflect how reading ended, then closes the reader quietly.
 */
package unnamed

import java.io.IOException

class FrameReaderTask(private val connection: ConnectionOwner, private val reader: FrameReader) : () -> Unit {

    override fun invoke() {
        var connectionError = ErrorCode.INTERNAL_ERROR
        var streamResetError = ErrorCode.INTERNAL_ERROR
        var exception: IOException? = null

        try {
            reader.start(this)
            // The loop body is empty; all the work happens inside nextFrame, which gets this task
            // as its handler.
            while (reader.nextFrame(false, this)) {
                // No-op
            }

            // A clean end closes the connection with NO_ERROR and resets its streams with CANCEL.
            connectionError = ErrorCode.NO_ERROR
            streamResetError = ErrorCode.CANCEL
        } catch (e: IOException) {
            // Any IOException reports PROTOCOL_ERROR for both the connection and the streams, and
            // passes the exception on to close.
            streamResetError = ErrorCode.PROTOCOL_ERROR
            connectionError = streamResetError
            exception = e
        } finally {
            connection.close(connectionError, streamResetError, exception)
            Util2.closeQuietly(reader)
        }
    }
}
