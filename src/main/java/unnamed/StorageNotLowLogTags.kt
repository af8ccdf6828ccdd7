/*
 * Holds the WorkManager log tag for storage-not-low tracking, built with Logger.tagWithPrefix.
 */
package unnamed

import androidx.work.Logger

abstract class StorageNotLowLogTags {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
    }
}
