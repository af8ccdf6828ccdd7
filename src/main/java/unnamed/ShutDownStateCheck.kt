/*
 * Suspend predicate that is true only for Recomposer.State.ShutDown.
 */
package unnamed

import androidx.compose.runtime.Recomposer

internal val isShutDownState: suspend (Recomposer.State) -> Boolean = { it == Recomposer.State.ShutDown }
