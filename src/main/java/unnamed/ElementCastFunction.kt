/*
 * Maps a coroutine context element to itself when it is a CoroutineDispatcher, and to null
 * otherwise.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Returns the element if it is a [CoroutineDispatcher], otherwise null.
 */
class ElementCastFunction(arity: Int) :
    Lambda<CoroutineDispatcher?>(arity),
    Function1<CoroutineContext.Element, CoroutineDispatcher?> {

    override fun invoke(element: CoroutineContext.Element): CoroutineDispatcher? =
        element as? CoroutineDispatcher

    companion object {
        /**
         * One shared instance; arity 1 matches invoke's single parameter.
         */
        @JvmField
        val INSTANCE = ElementCastFunction(1)
    }
}
