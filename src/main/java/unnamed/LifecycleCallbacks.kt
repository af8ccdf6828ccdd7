/*
 * Maps two lifecycle events to Timber debug lines and does nothing else.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

/**
 * Observes the process lifecycle: logs when the app comes to the foreground or goes to the
 * background.
 */
class LifecycleCallbacks : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_START and ON_STOP are the only events logged; ON_CREATE, ON_RESUME, ON_PAUSE,
        // ON_DESTROY and ON_ANY pass silently.
        when (event) {
            Lifecycle.Event.ON_START -> Timber.d("App in foreground")
            Lifecycle.Event.ON_STOP -> Timber.d("App in background")
            else -> {}
        }
    }
}
