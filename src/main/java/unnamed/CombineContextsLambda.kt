/*
 * Fold step that adds one coroutine context element to the accumulated context and returns the
 * combination.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class CombineContextsLambda : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return acc.plus(element)
    }
}
