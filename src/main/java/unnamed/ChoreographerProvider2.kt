package unnamed

import android.view.Choreographer

/**
 * Suspending block that returns the [Choreographer] of the thread it runs on.
 */
val ChoreographerProvider2: suspend DeviceScope.() -> Choreographer = {
    Choreographer.getInstance()
}
