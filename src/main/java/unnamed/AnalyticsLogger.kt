package unnamed

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger(val analytics: FirebaseAnalytics) {

    fun logEvent(event: String) {
        // Each call queues one task that carries only the event name.
        val client = analytics.a
        client.enqueue(MeasurementTask(client, null, event, null, false))
    }
}
