/*
 * Lets a started Service act as a LifecycleOwner by forwarding framework callbacks to a
 * ServiceLifecycleDispatcher, which posts the matching Lifecycle events before the superclass
 * handles each callback.
 */
package unnamed

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher

abstract class LifecycleService : Service(), LifecycleOwner {

    val lifecycleRegistry = ServiceLifecycleDispatcher(this)

    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry.lifecycle

    /**
     * Returning null refuses every bind, but the dispatcher is still notified first.
     */
    final override fun onBind(intent: Intent): IBinder? {
        lifecycleRegistry.onServicePreSuperOnBind()
        return null
    }

    override fun onCreate() {
        lifecycleRegistry.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onDestroy() {
        lifecycleRegistry.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    /**
     * Final and driven by the default onStartCommand, which calls onStart; a subclass overriding
     * onStartCommand without calling super skips this dispatch.
     */
    final override fun onStart(intent: Intent?, startId: Int) {
        lifecycleRegistry.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }
}
