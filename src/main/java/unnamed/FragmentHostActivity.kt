/*
 * Base activity that swaps fragments into a container and listens for connectivity broadcasts
 * while started. showFragment always targets R.id.container and passes through showFragmentInHost
 * to FragmentNavigator. The receiver is registered in onStart and unregistered in onStop, both
 * final so subclasses cannot break that pairing. onNetworkStateChanged is an empty hook for
 * subclasses to override.
 */
package unnamed

import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.ioniq.R

abstract class FragmentHostActivity : HostActivityBase() {

    val connectivityReceiver: ConnectivityReceiver =
        ConnectivityReceiver(this, 3)

    fun showFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean) {
        showFragmentInHost(
            containerId = R.id.container,
            fragment = fragment,
            addToBackStack = addToBackStack,
            animate = animate
        )
    }

    open fun onNetworkStateChanged(connected: Boolean) {
    }

    override fun onBackPressed() {
        val backStackSize: Int = supportFragmentManager.backStackEntryCount
        // With an empty back stack the activity finishes, yet super.onBackPressed still runs
        // afterwards.
        if (backStackSize < 1) {
            finish()
        }
        super.onBackPressed()
    }

    final override fun onStart() {
        registerReceiver(
            connectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
        super.onStart()
    }

    final override fun onStop() {
        unregisterReceiver(connectivityReceiver)
        super.onStop()
    }

    fun showFragmentInHost(
        containerId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = false,
        animate: Boolean = false,
        tag: String? = null
    ) {
        FragmentNavigator.replaceFragment(
            activity = this,
            containerId = containerId,
            fragment = fragment,
            addToBackStack = addToBackStack,
            animate = animate,
            tag = tag
        )
    }
}
