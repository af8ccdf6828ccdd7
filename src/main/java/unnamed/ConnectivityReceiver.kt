/*
 * Turns each connectivity broadcast into a yes/no call on FragmentHostActivity, reading the
 * current state from ConnectivityManager rather than from the intent's extras.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered by FragmentHostActivity for connectivity changes; each broadcast tells the activity
 * whether a network is connected now.
 */
class ConnectivityReceiver(@JvmField val activity: FragmentHostActivity, @JvmField val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The system service comes from the broadcast's context, not from the activity.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected.
        activity.onNetworkStateChanged(manager.activeNetworkInfo?.isConnected == true)
    }
}
