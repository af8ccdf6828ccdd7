/*
 * Holds key-value pairs, by default in a ConcurrentHashMap, which rejects null keys and values.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

data class Properties(val data: MutableMap<Any?, Any?> = ConcurrentHashMap())
