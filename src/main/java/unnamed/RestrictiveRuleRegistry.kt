/*
 * Holds restriction rules read from the app's settings JSON and answers which rule type applies to
 * an event parameter. loadRules must run before lookups can match; it clears both collections and
 * refills them, reading each top-level key as an event name. Both methods return early when
 * ErrorGuard.shouldSkip says so, getMatchedRuleType with null. Any Throwable that is not an
 * Exception is reported to ErrorGuard.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object RestrictiveRuleRegistry {
    @JvmField
    val rules = ArrayList<RestrictiveRule>()
    @JvmField
    val processEventNames = CopyOnWriteArraySet<String>()
    @JvmField
    var loaded = false

    fun loadRules() {
        if (ErrorGuard.shouldSkip(this)) return
        try {
            // A missing configuration, or a null or empty JSON string, returns before anything is
            // cleared, so earlier rules stay.
            val configuration = SettingsManager.load(AppIdProvider.get(), false) ?: return
            val jsonStr = configuration.json
            if (jsonStr == null || jsonStr.isEmpty()) return

            val root = JSONObject(jsonStr)
            rules.clear()
            processEventNames.clear()

            val keys = root.keys()
            while (keys.hasNext()) {
                val eventName = keys.next()
                // A value that is not a JSON object makes getJSONObject throw, which ends loading
                // with the events read before it.
                val eventConfig = root.getJSONObject(eventName) ?: continue

                val restrictiveParam = eventConfig.optJSONObject("restrictive_param")

                if (restrictiveParam != null) {
                    val entry = RestrictiveRule()
                    entry.key = eventName
                    val paramMap = HashMap<String, String>()
                    entry.params = paramMap
                    entry.params = ViewFinder.toStringMap(restrictiveParam)
                    rules.add(entry)
                }

                if (eventConfig.has("process_event_name")) {
                    // Only the presence of process_event_name counts; its value is not read.
                    processEventNames.add(eventName)
                }
            }
        } catch (e: Exception) {
            // malformed settings leave the rules as far as they were read
        } catch (e: Throwable) {
            ErrorGuard.report(e, this)
        }
    }

    fun getMatchedRuleType(eventName: String?, paramKey: String?): String? {
        if (ErrorGuard.shouldSkip(this)) return null
        try {
            try {
                // Iterating a copy keeps the loop off the live list that loadRules clears and
                // refills.
                val snapshot = ArrayList(rules)
                for (entry in snapshot) {
                    if (entry == null) continue
                    // A null eventName matches only a rule whose key is null; the first matching
                    // rule holding the parameter wins, and loadRules adds at most one rule per
                    // event.
                    if (eventName == entry.key) {
                        val paramMap = entry.params
                        for (key in paramMap.keys) {
                            if (paramKey == key) {
                                return paramMap[key]
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w("pC0", "getMatchedRuleType failed", e)
            }
            return null
        } catch (e: Throwable) {
            ErrorGuard.report(e, this)
            return null
        }
    }

}
