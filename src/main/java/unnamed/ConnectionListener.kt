package unnamed

import okhttp3.internal.http2.Http2Connection as PeerConnection
import okhttp3.internal.http2.Http2Stream as PeerMessage
import okhttp3.internal.http2.Settings as PeerSettings

abstract class ConnectionListener {

    companion object

    /**
     * Does nothing by default; subclasses override only if they need it.
     */
    open fun onConnected(connection: PeerConnection, settings: PeerSettings) {}
    /**
     * Every subclass must handle incoming messages.
     */
    abstract fun onMessage(msg: PeerMessage)
}
