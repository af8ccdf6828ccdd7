package unnamed

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Turns Service callbacks into lifecycle events so that observers can follow this service.
 */
abstract class LifecycleService : Service(), LifecycleOwner {

    val lifecycleRegistry = PI0(this)

    final override fun getLifecycle(): Lifecycle =
        lifecycleRegistry.r as LifecycleRegistry

    /**
     * Binding counts as a start, and returning null means clients can never bind.
     */
    final override fun onBind(intent: Intent): IBinder? {
        lifecycleRegistry.s(V50.ON_START)
        return null
    }

    override fun onCreate() {
        lifecycleRegistry.s(V50.ON_CREATE)
        super.onCreate()
    }

    override fun onDestroy() {
        // ON_STOP is sent before ON_DESTROY so observers get the stop event before teardown.
        lifecycleRegistry.s(V50.ON_STOP)
        lifecycleRegistry.s(V50.ON_DESTROY)
        super.onDestroy()
    }

    final override fun onStart(intent: Intent?, startId: Int) {
        lifecycleRegistry.s(V50.ON_START)
        super.onStart(intent, startId)
    }
}
