package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope

/** Suspend block that returns the Choreographer of the thread it runs on. */
val choreographerBlock: suspend CoroutineScope.() -> Choreographer = { Choreographer.getInstance() }
