/*
 * Returns greenrobot EventBus's process-wide default instance, the same one on every call.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * Gives the app-wide greenrobot EventBus.
 */
object EventBusHolder {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}
