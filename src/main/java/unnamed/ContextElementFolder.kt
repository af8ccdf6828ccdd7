package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Fold step for a coroutine context: keeps the first ContextElement found and ignores every later
 * element.
 */
object ContextElementFolder : Lambda<ContextElement?>(2),
    (ContextElement?, CoroutineContext.Element) -> ContextElement? {
    override fun invoke(acc: ContextElement?, element: CoroutineContext.Element): ContextElement? {
        return acc ?: (element as? ContextElement)
    }
}
