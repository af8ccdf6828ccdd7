package unnamed

import android.content.Context
import android.net.ConnectivityManager

object ConstraintFactory {
    /**
     * Whether a network is connected now; without a context (a detached fragment) it is not.
     */
    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
