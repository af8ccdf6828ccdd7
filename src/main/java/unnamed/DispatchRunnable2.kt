/*
 * Runnable that picks one of three actions by mode. Mode 0 hands an entry and the flag to the
 * dispatcher's owner. Mode 1 forwards a lifecycle event to a registry at most once. Any other mode
 * re-posts itself while the swipe behavior reports settling, and then hides the child if flag is
 * set. The first, second and flag slots are untyped and cast per mode, so constructor arguments
 * must match the mode.
 */
package unnamed

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior

class DispatchRunnable2 : Runnable {
    val mode: Int

    val first: Any?
    val second: Any?
    var flag: Boolean

    override fun run() {
        when (mode) {
            0 -> {
                val queue = first as ObserverDispatcher
                queue.owner.dispatchEntry(second as ObserverEntry2, flag)
                return
            }

            1 -> {
                // Forwards the event only once.
                if (!flag) {
                    (second as LifecycleRegistryState).handleLifecycleEvent(first as LifecycleEvent)
                    flag = true
                }
                return
            }

            else -> {
                val swipeDismissBehavior = first as SwipeDismissBehavior<*>
                val viewDragHelper = swipeDismissBehavior.a

                val child = second as View
                if (viewDragHelper != null && viewDragHelper.isSettling()) {
                    // Re-posting this same instance on the next animation frame repeats the check
                    // until settling ends.
                    child.postOnAnimation(this)
                } else if (flag) {
                    val onDismissListener = swipeDismissBehavior.b
                    if (onDismissListener != null) onDismissListener.hideView(child)
                }
                return
            }
        }
    }

    /**
     * Stores the event in first and the registry in second, the order that mode 1 casts them in.
     */
    constructor(registry: LifecycleRegistryState, event: LifecycleEvent) {
        mode = 1
        second = registry
        first = event
        flag = false
    }

    constructor(id: Int, obj: Any?, data: Any?, flag: Boolean) {
        mode = id
        first = obj
        second = data
        this.flag = flag
    }
}
