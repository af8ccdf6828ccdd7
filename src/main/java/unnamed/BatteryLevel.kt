/*
 * Reads the sticky battery broadcast, which registering a null receiver returns without
 * subscribing, and scales its level to a percentage.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/** The phone's battery charge. */
object BatteryLevel {
    /** The charge in percent, from the last battery broadcast; 0 when there is none. */
    @JvmStatic
    fun getBatteryPercentage(context: Context): Int {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer maths: level 45 on scale 50 gives 45 * 100 / 50 = 90. A missing extra or a zero
        // scale gives 0 instead of dividing.
        return if (level < 0 || scale <= 0) 0 else level * 100 / scale
    }
}
