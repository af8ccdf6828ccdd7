package unnamed

import android.app.Fragment
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.ReportFragment.ActivityInitializationListener

class LifecycleFragment : Fragment() {
    @JvmField
    var lifecycleRegistry: ActivityInitializationListener? = null

    /**
     * Events go to the activity's LifecycleRegistry only below API 29; on newer versions this
     * fragment forwards nothing there.
     */
    fun dispatchLifecycleEvent(event: Event) {
        if (Build.VERSION.SDK_INT < 29) {
            ((activity as? LifecycleOwner)?.lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(event)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchLifecycleEvent(Event.ON_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // The tracker is told first, before this fragment's own event is dispatched.
        lifecycleRegistry?.onResume()
        dispatchLifecycleEvent(Event.ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        dispatchLifecycleEvent(Event.ON_PAUSE)
    }

    override fun onStart() {
        super.onStart()
        // The tracker counts the start and dispatches ON_START only on the first start after a stop.
        lifecycleRegistry?.onStart()
        dispatchLifecycleEvent(Event.ON_START)
    }

    override fun onStop() {
        super.onStop()
        dispatchLifecycleEvent(Event.ON_STOP)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispatchLifecycleEvent(Event.ON_DESTROY)
        // Dropping the reference stops a destroyed fragment from reaching the tracker.
        lifecycleRegistry = null
    }

    companion object {
        const val REQUEST_CODE: Int = 0
    }
}
