package unnamed

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(val analytics: FirebaseAnalytics) {

    fun logEvent(event: String) {
        // Each call queues one task that carries only the event name.
        analytics.logEvent(event, null)
    }
}
