package unnamed

import java.io.Serializable

class AppEventStore() : Serializable {
    @JvmField
    val eventMap = HashMap<AppEventKey, MutableList<Any?>>()

    constructor(appEventMap: HashMap<AppEventKey, MutableList<Any?>>) : this() {
        eventMap.putAll(appEventMap)
    }

    /**
     * Serializes through a proxy holding the map; when disabled or on error it returns null
     * instead of throwing.
     */
    private fun writeReplace(): Any? {
        if (ErrorGuard.isDisabled(this)) {
            return null
        }
        return try {
            ProxyEventsSerializer(eventMap)
        } catch (th: Throwable) {
            ErrorGuard.handle(th, this)
            null
        }
    }

    fun addAppEvents(accessTokenAppIdPair: AppEventKey, appEvents: List<Any?>) {
        if (ErrorGuard.isDisabled(this)) {
            return
        }
        try {
            // A new key gets a mutable copy of the list; an existing key has the events appended,
            // keeping earlier ones.
            if (!eventMap.containsKey(accessTokenAppIdPair)) {
                eventMap[accessTokenAppIdPair] = CollectionUtils.toMutableList(appEvents)
                return
            }
            eventMap[accessTokenAppIdPair]?.addAll(appEvents)
        } catch (th: Throwable) {
            ErrorGuard.handle(th, this)
        }
    }
}
