package unnamed

import java.io.Serializable
import java.util.HashMap

/**
 * Serialized stand-in that turns back into a [ProxyEventStore] when deserialized.
 */
class ProxyEventsSerializer(val proxyEvents: HashMap<*, *>) : Serializable {
    /**
     * Deserialization gives back a ProxyEventStore over the same map rather than this holder.
     */
    private fun readResolve(): Any {
        return ProxyEventStore(proxyEvents)
    }
}
