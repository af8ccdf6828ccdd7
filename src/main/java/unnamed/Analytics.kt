package unnamed

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs named analytics events on Firebase Analytics.
 */
object Analytics {
    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, event: String) {
        analytics.logEvent(event, null)
    }

    /** An event with one text parameter, e.g. "user_registered" with "type" "email". */
    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, event: String, key: String, value: String) {
        analytics.logEvent(event, android.os.Bundle().apply { putString(key, value) })
    }
}
