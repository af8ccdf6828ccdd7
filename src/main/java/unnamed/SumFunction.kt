/*
 * When folded over a CoroutineContext, counts its elements: each element adds one, so fold(0) over
 * three elements gives 3.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class SumFunction(arity: Int) : Lambda<Int>(arity), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(acc: Int, element: CoroutineContext.Element): Int = acc + 1

    companion object {
        @JvmField
        val instance = SumFunction(2)
    }
}
