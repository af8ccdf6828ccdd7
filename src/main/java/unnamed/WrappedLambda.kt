/*
 * Kinds other than 5 do nothing. Kind 5 fails with ClassCastException when value is not a
 * Throwable.
 */
package unnamed

/**
 * Kind 5: hands the error of a stream to the wrapped onError.
 */
class WrappedLambda(
    val kind: Int,
    val callback: Function1<*, *>
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> (callback as (Throwable) -> Any?)(value as Throwable)
        }
    }
}
