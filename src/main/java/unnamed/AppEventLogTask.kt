/*
 * Runs one app event through one of two routes, chosen by kind, and never throws. Before each step
 * it checks CrashReporter.isTracked for the class it is about to use and skips that step if the
 * class is tracked. Any failure is passed to CrashReporter.reportError under that class.
 */
package unnamed

class AppEventLogTask(
    @JvmField val applicationId: String,
    @JvmField val event: EventRegistry,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        // Any nonzero kind takes the payload route and returns. Only kind 0 reaches the direct
        // dispatch below.
        if (kind != 0) {
            if (CrashReporter.isTracked(OnDeviceEventProcessor::class.java)) return
            try {
                val payload = LogRegistry.listOf(event)
                if (!CrashReporter.isTracked(SprayerConnectionCompanion::class.java)) {
                    try {
                        SprayerConnectionCompanion.sendAppEvents(RemoteEventType.CUSTOM_APP_EVENTS, applicationId, payload)
                    } catch (t: Throwable) {
                        CrashReporter.reportError(t, SprayerConnectionCompanion::class.java)
                    }
                }
            } catch (t: Throwable) {
                // Only a failure while building the payload reaches this catch, because the inner
                // catch takes send failures.
                CrashReporter.reportError(t, OnDeviceEventProcessor::class.java)
            }
            return
        }

        if (CrashReporter.isTracked(AppEventDispatcher::class.java)) return
        try {
            AppEventDispatcher.dispatch(applicationId, event)
        } catch (t: Throwable) {
            CrashReporter.reportError(t, AppEventDispatcher::class.java)
        }
    }
}
