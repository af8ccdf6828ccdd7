package unnamed

import io.reactivex.functions.Consumer

/**
 * Hands a value of the sprayer's connection to [callback]: kind 6 a new connection state, kinds 7
 * and 8 the error that ended a (re)connection.
 */
class NotificationHandler(
    val kind: Int,
    val callback: Function1<*, Unit>
) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            6, 7, 8 -> (callback as (Any?) -> Unit)(value)
        }
    }
}
