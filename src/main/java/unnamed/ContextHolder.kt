/*
 * Holds an Android Context in one read-only property.
 */
package unnamed

import android.content.Context

class ContextHolder(
    val context: Context
)
