/*
 * Holds key lists read from app settings and uses them to strip parameters from an event Bundle.
 * loadFilters rebuilds allowedKeys and keyFilters from a JSON array of key/value objects.
 * filterParameters removes matching keys only while enabled is true, and nothing in this object
 * sets enabled. Both methods return without work when ou.b reports true, and pass outer failures
 * to ou.a instead of throwing.
 */
package unnamed

import android.os.Bundle
import org.json.JSONArray

object ParameterFilter {
    @JvmField
    var allowedKeys = HashSet<String>()
    @JvmField
    var keyFilters = HashMap<String, HashSet<String>>()
    @JvmField
    var enabled = false
    fun loadFilters() {
        if (ou.b(this)) {
            return
        }
        try {
            // When no settings come back, the previous filters stay, because the reset below has
            // not run yet.
            val appSettings =
                GK.k(rJ.b(), false)
                    ?: return
            try {
                // Resetting before parsing means an empty array leaves both collections empty. An
                // exception partway through keeps only the entries read so far.
                allowedKeys = HashSet<String>()
                keyFilters = HashMap<String, HashSet<String>>()
                val filters: JSONArray? = appSettings.q
                if (filters == null || filters.length() == 0) {
                    return
                }
                var i = 0
                val len = filters.length()
                while (i < len) {
                    val filter = filters.getJSONObject(i)
                    val hasKey = filter.has("key")
                    val hasValue = filter.has("value")
                    if (hasKey && hasValue) {
                        val key = filter.getString("key")
                        val valuesArray = filter.getJSONArray("value")
                        // The key "_MTSDK_Default_" sets the list checked for every event; any
                        // other key maps an event name to its own list. A later entry with the
                        // same key overwrites an earlier one, and entries lacking either field, or
                        // whose value g01.k turns into null, are skipped.
                        valuesArray?.let { g01.k(it) }?.let { values ->
                            if (key == "_MTSDK_Default_") {
                                allowedKeys = values
                            } else {
                                keyFilters[key] = values
                            }
                        }
                    }
                    i++
                }
            } catch (failure: Exception) {
            }
        } catch (failure: Throwable) {
            ou.a(failure, this)
        }
    }

    @JvmStatic
    fun filterParameters(parameters: Bundle?, eventName: String) {
        if (ou.b(ParameterFilter::class.java)) {
            return
        }
        try {
            if (!enabled || parameters == null) {
                return
            }
            // Filtering runs only when a global list exists or this event has its own entry.
            if (!allowedKeys.isEmpty() || keyFilters.containsKey(eventName)) {
                val filteredKeys = JSONArray()
                try {
                    val customFilters: HashSet<String>? = keyFilters[eventName]
                    // Keys are copied into a list first, so removing from the Bundle inside the
                    // loop leaves the collection being iterated untouched.
                    val keys: List<String> = ArrayList(parameters.keySet())
                    val keyIterator: Iterator<*> = keys.iterator()
                    while (keyIterator.hasNext()) {
                        val key = keyIterator.next() as String
                        if (ou.b(this)) {
                            continue
                        }
                        try {
                            // A key is removed when it is in allowedKeys or in this event's list;
                            // a missing or empty event list counts as no match. Example:
                            // allowedKeys {"a"}, event list {"b"} and Bundle keys a, b, c leave
                            // only c.
                            if (!allowedKeys.contains(key) &&
                                (customFilters == null || customFilters.isEmpty() || !customFilters.contains(
                                    key
                                ))
                            ) {
                                continue
                            }
                        } catch (failure: Throwable) {
                            ou.a(failure, this)
                            continue
                        }
                        parameters.remove(key)
                        filteredKeys.put(key)
                    }
                } catch (failure: Exception) {
                }
                if (filteredKeys.length() > 0) {
                    // The removed names are stored as a JSON array string, e.g. ["a","b"]; nothing
                    // is added when no key matched.
                    parameters.putString("_filteredKey", filteredKeys.toString())
                }
            }
        } catch (failure: Throwable) {
            ou.a(failure, ParameterFilter::class.java)
        }
    }
}
