/*
 * Both outcomes end in the same callback, so the caller handles failure just like no link; the
 * callback's result is returned.
 */
package unnamed

/**
 * The end of the dynamic link lookup: kind 0 passes the link found (or null) to callback; kind 1
 * is the failed lookup, which callback sees as no link.
 */
class DynamicLinkCallback(
    val callback: ActivityCallback,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> callback(value)
        else -> callback(null)
    }
}
