/*
 * Callback base for HTTP/2 connections: subclasses must handle stream messages, and reacting to
 * connection settings is optional.
 */
package unnamed

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings

abstract class ConnectionListener {

    companion object

    open fun onConnected(connection: Http2Connection, settings: Settings) {}
    abstract fun onMessage(msg: Http2Stream)
}
