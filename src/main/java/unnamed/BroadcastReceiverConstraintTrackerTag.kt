/*
 * Holds one shared log tag built with WorkManager's Logger.tagWithPrefix.
 */
package unnamed

import androidx.work.Logger

internal abstract class BroadcastReceiverConstraintTrackerTag {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
    }
}
