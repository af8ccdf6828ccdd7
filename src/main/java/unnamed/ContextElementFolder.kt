/*
 * Fold step over coroutine context elements: it keeps the first ThreadContextElement met and
 * ignores every later element, so the fold ends with null when the context holds none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement

object ContextElementFolder : Lambda<ThreadContextElement<*>?>(2),
    (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
    override fun invoke(acc: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        return acc ?: (element as? ThreadContextElement<*>)
    }
}
