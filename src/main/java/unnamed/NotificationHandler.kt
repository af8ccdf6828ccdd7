/*
 * Forwards a value to callback only when kind is 6, 7 or 8; for any other kind, invoke does
 * nothing.
 */
package unnamed

/**
 * Hands a value of the sprayer's connection to [callback]: kind 6 a new connection state, kinds 7
 * and 8 the error that ended a (re)connection. CallbackDispatcher2 (kinds 24, 25, 27) hands it the
 * stream's values.
 */
class NotificationHandler(
    val kind: Int,
    val callback: Function1<*, Unit>
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            // The unchecked cast lets one class hold callbacks with differing parameter types, so
            // the value is passed through untyped.
            6, 7, 8 -> (callback as (Any?) -> Unit)(value)
        }
    }
}
