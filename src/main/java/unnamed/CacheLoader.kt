/*
 * Looks up a string key in the repository cache, but only when the repository holds a non-empty
 * session for that key. It refreshes that session, then copies the cache entries under the cache
 * lock and reads the key from the copy.
 */
package unnamed

import android.text.TextUtils

class CacheLoader(
    val manager: Repository,
) : CacheBase(
    20
) {
    override fun load(key: Any): Any? {
        val s = key as String

        ArrayUtils2.requireNonEmpty(s)
        this.manager.ensureInitialized()

        ArrayUtils2.requireNonEmpty(s)

        // An empty key, or a key with no session or an empty session, yields null before the cache
        // is read.
        if (TextUtils.isEmpty(s) ||
            this.manager.sessions[s] == null || this.manager.sessions[s]?.count() == 0
        ) {
            return null
        }

        if (this.manager.sessions.containsKey(s) && this.manager.sessions[s] != null) {
            this.manager.replaceSession(s, this.manager.sessions[s]!!)
        } else {
            this.manager.removeSession(s)
        }


        val ja = this.manager.cache

        val map = LinkedHashMap<Any?,Any?>()

        // copy the cache entries under its lock
        synchronized(ja.lock) {
            for ((key, value) in ja.storage.map as LinkedHashMap<*, *>) {
                map[key] = value
            }
        }

        return map[s] as Value?
    }
}
