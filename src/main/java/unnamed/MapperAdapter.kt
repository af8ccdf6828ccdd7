/*
 * apply casts mapper unchecked and uses !!, so a mapper that returns null throws
 * NullPointerException instead of emitting.
 */
package unnamed

import io.reactivex.functions.Function

/**
 * Maps each value of an RxJava stream through the Kotlin [mapper]; [kind] tells the call sites
 * apart.
 */
class MapperAdapter(
    val mapper: Function1<*, *>,
    val kind: Int
) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = (mapper as (Any?) -> Any?)(value)!!
}
