package unnamed

import java.io.Serializable
import java.util.HashMap
import com.facebook.appevents.AccessTokenAppIdPair

/**
 * Serialized stand-in that turns back into an [AppEventStore] when deserialized.
 */
class ProxyEventsSerializer(val proxyEvents: HashMap<*, *>) : Serializable {
    /**
     * Deserialization gives back an AppEventStore over the same map rather than this holder.
     */
    private fun readResolve(): Any {
        @Suppress("UNCHECKED_CAST")
        return AppEventStore(proxyEvents as HashMap<AccessTokenAppIdPair, MutableList<Any?>>)
    }
}
