/*
 * Holds app events grouped by access-token/app-id pair and serializes itself as a
 * ProxyEventsSerializer through writeReplace. Both methods first ask CrashShieldHandler whether
 * this object is flagged, and if so they do nothing or return null; any throwable is passed to
 * CrashShieldHandler instead of being thrown.
 */
package unnamed

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.io.Serializable

class AppEventStore() : Serializable {
    @JvmField
    val eventMap = HashMap<AccessTokenAppIdPair, MutableList<Any?>>()

    constructor(appEventMap: HashMap<AccessTokenAppIdPair, MutableList<Any?>>) : this() {
        eventMap.putAll(appEventMap)
    }

    private fun writeReplace(): Any? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        return try {
            ProxyEventsSerializer(eventMap)
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
            null
        }
    }

    fun addAppEvents(accessTokenAppIdPair: AccessTokenAppIdPair, appEvents: List<Any?>) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            if (!eventMap.containsKey(accessTokenAppIdPair)) {
                // A new key gets a copy of the list, so later changes to the caller's list do not
                // reach the map; a key seen before has its events appended.
                eventMap[accessTokenAppIdPair] = appEvents.toMutableList()
                return
            }
            eventMap[accessTokenAppIdPair]?.addAll(appEvents)
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
        }
    }
}
