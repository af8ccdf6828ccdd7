package unnamed

import android.app.Fragment
import android.os.Build
import android.os.Bundle

class LifecycleFragment : Fragment() {
    @JvmField
    var lifecycleRegistry: AppSettingsLauncher? = null

    /**
     * Events go through ImageLoader.dispatch only below API 29; on newer versions this fragment
     * forwards nothing there.
     */
    fun dispatchLifecycleEvent(event: LifecycleEvent) {
        if (Build.VERSION.SDK_INT < 29) {
            ImageLoader.dispatch(activity, event)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchLifecycleEvent(LifecycleEvent.ON_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // The tracker is told first, before this fragment's own event is dispatched.
        lifecycleRegistry?.let { (it.target as ProcessLifecycleTracker).activityResumed() }
        dispatchLifecycleEvent(LifecycleEvent.ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        dispatchLifecycleEvent(LifecycleEvent.ON_PAUSE)
    }

    override fun onStart() {
        super.onStart()
        // startedCount grows on every start, so only the first start dispatches ON_START.
        lifecycleRegistry?.let {
            val tracker = it.target as ProcessLifecycleTracker
            // The first start after a stop dispatches ON_START once
            if (++tracker.startedCount == 1 && tracker.stopDispatched) {
                tracker.registry.dispatchEvent(LifecycleEvent.ON_START)
                tracker.stopDispatched = false
            }
        }
        dispatchLifecycleEvent(LifecycleEvent.ON_START)
    }

    override fun onStop() {
        super.onStop()
        dispatchLifecycleEvent(LifecycleEvent.ON_STOP)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispatchLifecycleEvent(LifecycleEvent.ON_DESTROY)
        // Dropping the reference stops a destroyed fragment from reaching the tracker.
        lifecycleRegistry = null
    }

    companion object {
        const val REQUEST_CODE: Int = 0
    }
}
