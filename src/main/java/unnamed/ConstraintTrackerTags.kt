/*
 * Holds the WorkManager log tag, with its prefix, used for constraint tracking messages.
 */
package unnamed

import androidx.work.Logger

object ConstraintTrackerTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}
