/*
 * Adapts a dynamic-link success callback: it reads the link Uri from the data, turns it into a
 * string and returns whatever target returns.
 */
package unnamed

import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * Turns the dynamic link data that opened the app into the link's address (null when the app was
 * not opened from a dynamic link) and passes it to target.
 */
class CallbackAdapter(
    val kind: Int,
    val target: (Any?) -> Any?,
    val handler: DynamicLinkHandler
) : (Any?) -> Any? {
    override fun invoke(data: Any?): Any? {
        val link = (data as PendingDynamicLinkData?)?.link
        return target(link?.toString())
    }
}
