/*
 * Reacts to an expired timeout according to kind. Kind 0 closes a Connection with CANCEL and may
 * queue an immediate ping on its HTTP/2 connection, kind 1 cancels a Call, and any other kind
 * closes a Socket. The target is held as Any and cast on each timeout, so kind must match the
 * target's type. exitAndThrow ends the timed region through exit and, if the timeout fired, throws
 * the IOException built by timeoutException.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class AsyncTimeoutTask(
    val target: Any,
    val kind: Int,
) : AsyncTimeout() {

    /**
     * Kind 0 is the stream case, so the target passed here must be a Connection.
     */
    constructor(stream: Connection) : this(stream, 0)

    override fun timedOut() {

        when (kind) {

            0 -> {
                (target as Connection).closeWith(ErrorCode.CANCEL)

                val connection = (target as Connection).http2Connection

                synchronized(connection) {
                    val sent = connection.sentPings

                    val acked = connection.ackedPings

                    // This return leaves timedOut itself, so no counters change and no ping is
                    // queued.
                    if (sent < acked) {
                        return
                    }

                    connection.ackedPings = acked + 1
                    // The next ping is due one second (1,000,000,000 ns) from now.
                    connection.nextPingAt = System.nanoTime() + 1000000000
                    kotlin.Unit
                }

                val writerQueue = connection.writerQueue

                val name = connection.connectionName + " ping"

                val ping = PingRunnable(name, 0, connection)

                writerQueue.schedule(ping, 0)
            }
            1 -> (target as Call).cancel()
            else -> {
                val socket = (target as Socket)

                try {
                    socket.close()
                } catch (e: java.lang.Exception) {
                    socketLogger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
                } catch (e: AssertionError) {
                    // Only assertion errors that isIgnorableAssertionError accepts are logged;
                    // every other one propagates.
                    if(!isIgnorableAssertionError(e)){
                        throw e
                    }else{
                        socketLogger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
                    }
                }
            }
        }
    }

    fun exitAndThrow() {
        val timedOut = exit()
        if (timedOut) {
            throw timeoutException(null)
        }
    }

    /**
     * Both kinds build the same SocketTimeoutException("timeout"), chaining cause only when one is
     * given.
     */
    fun timeoutException(cause: IOException?): IOException {

        when (kind) {
            0 -> {
                val exception = SocketTimeoutException("timeout")

                if (cause != null) {
                    exception.initCause(cause)
                }

                return exception
            }
            else -> {
                val exception = SocketTimeoutException("timeout")

                if (cause != null) {
                    exception.initCause(cause)
                }

                return exception
            }
        }
    }

}
