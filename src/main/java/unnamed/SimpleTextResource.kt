/*
 * Wraps a fixed string as ContextText; resolve ignores the context, even null, and returns the
 * stored text.
 */
package unnamed

import android.content.Context

data class SimpleTextResource(
    @JvmField val text: String,
) : ContextText {
    override fun resolve(context: Context?): String = text
}
