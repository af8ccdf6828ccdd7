/*
 * Bridges RxJava's Consumer to a Kotlin function, passing each emitted value through unchanged and
 * discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

/**
 * Hands each value of an RxJava stream to the Kotlin [callback]; [kind] tells the call sites apart.
 */
class ConsumerAdapter(
    val callback: Function1<*, *>,
    val kind: Int
) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (callback as (Any?) -> Any?)(value)
    }
}
