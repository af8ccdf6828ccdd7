/*
 * Reports whether the device has a connected active network at the moment of the call.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Connectivity check used before sending a request. */
object NetworkUtils {
    /** True when context has an active, connected network; a null context counts as offline. */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        // If getSystemService returns null, the nullable cast keeps it null and the result is
        // false.
        val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivity?.activeNetworkInfo?.isConnected == true
    }
}
