/*
 * Holds the log tag for the battery charge tracker, created with WorkManager's tag prefix.
 */
package unnamed

import androidx.work.Logger

object BatteryTrackerLogTag {

    @JvmField
    val tag = Logger.tagWithPrefix("BatteryChrgTracker")

}
