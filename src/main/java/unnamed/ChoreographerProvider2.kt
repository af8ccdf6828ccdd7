package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block that returns the [Choreographer] of the thread it runs on.
 */
val ChoreographerProvider2: suspend CoroutineScope.() -> Choreographer = {
    Choreographer.getInstance()
}
