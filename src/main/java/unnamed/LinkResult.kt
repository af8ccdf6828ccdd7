/*
 * Two plain holders for a dynamic link's data; neither reads nor checks what it holds.
 */
package unnamed

import android.os.Bundle

/** A dynamic link the app was opened with; [payload] is null when the link carried no data. */
class LinkResult(val payload: LinkPayload?)

/**
 * The data of a dynamic link: the deep link it points at and its extension bundle, which holds
 * "scionData" for links resolved by link id.
 */
class LinkPayload(val deepLink: String?, private val extensions: Bundle?) {
    /**
     * Returns the bundle passed in, or null when none was.
     */
    fun extensionBundle(): Bundle? = extensions
}
