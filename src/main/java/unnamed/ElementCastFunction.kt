package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher as TypedContextElement

/**
 * Returns the element if it is a [TypedContextElement], otherwise null.
 */
class ElementCastFunction(arity: Int) :
    Lambda<TypedContextElement?>(arity),
    Function1<CoroutineContext.Element, TypedContextElement?> {

    /**
     * A safe cast, so an element of any other type gives null instead of throwing.
     */
    override fun invoke(element: CoroutineContext.Element): TypedContextElement? =
        element as? TypedContextElement

    companion object {
        /**
         * One shared instance, since the function holds no state.
         */
        @JvmField
        val INSTANCE = ElementCastFunction(1)
    }
}
