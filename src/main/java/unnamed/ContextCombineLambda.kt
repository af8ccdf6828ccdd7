/*
 * Adds one coroutine context element to an accumulated context with plus, shaped as a two-argument
 * fold step, and INSTANCE is a shared stateless singleton.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ContextCombineLambda(arity: Int) : Lambda<CoroutineContext>(arity), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return acc.plus(element)
    }

    companion object {
        @JvmField
        val INSTANCE = ContextCombineLambda(2)
    }
}
