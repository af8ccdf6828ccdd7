package unnamed

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {
    /**
     * Controls whether errors are tracked and reported.
     */
    var enabled: Boolean = false

    /**
     * Weakly holds the objects for which an error was reported.
     */
    private val trackedObjects: MutableSet<Any> = Collections.newSetFromMap<Any>(WeakHashMap())

    /**
     * Adds an object for tracking and, when reporting is enabled, analyzes and saves the error.
     * You can later check if the object was tracked using [isTracked].
     */
    fun reportError(throwable: Throwable?, trackedObject: Any) {
        // Nothing is tracked while disabled, so isTracked stays false for objects reported then.
        if(!enabled) return

        // Tracking happens even when AppSettings turns reporting off; only analysis and saving
        // depend on that setting.
        trackedObjects.add(trackedObject)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
    }

    fun isTracked(o: Any) = trackedObjects.contains(o)
}
