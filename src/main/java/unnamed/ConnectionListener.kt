package unnamed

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
