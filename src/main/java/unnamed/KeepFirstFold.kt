/*
 * A fold step that returns the accumulator unchanged, ignoring every element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object KeepFirstFold : (ContextState, CoroutineContext.Element) -> ContextState {
    override fun invoke(acc: ContextState, element: CoroutineContext.Element): ContextState = acc
}
