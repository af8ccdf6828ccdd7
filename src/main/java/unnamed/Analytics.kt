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
}
