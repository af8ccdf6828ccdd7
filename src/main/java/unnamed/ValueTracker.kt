/*
 * Holds the latest tracked value and pushes changes to registered ConstraintListener instances on
 * the task executor's main-thread executor. The listener set and currentValue are guarded by lock.
 * Subclasses supply computeValue, onActive and onInactive; onInactive runs only when
 * removeListener takes away the last listener.
 */
package unnamed

import android.content.Context
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.utils.taskexecutor.TaskExecutor

abstract class ValueTracker<T>(
    context: Context,
    val holder: TaskExecutor
) {
    val appContext: Context = context.applicationContext
    val lock: Any = Any()
    val listeners: LinkedHashSet<ConstraintListener<*>> = linkedSetOf()
    var currentValue: T? = null

    fun removeListener(listener: ConstraintListener<*>) {
        synchronized(lock) {
            if (listeners.remove(listener)) {
                if (listeners.isEmpty()) {
                    onInactive()
                }
            }
        }
    }

    fun setValue(value: T?) {
        synchronized(lock) {
            // A null current value always passes, so setValue(null) while already null still
            // notifies.
            if (currentValue == null || currentValue != value) {
                currentValue = value
                // The copy lets the main-thread task iterate a fixed list; that task reads
                // currentValue when it runs, so a newer value set before then is what listeners
                // receive.
                val listenersList: List<ConstraintListener<*>> = listeners.toList()
                holder.mainThreadExecutor.execute {
                    listenersList.forEach { listener ->
                        @Suppress("UNCHECKED_CAST")
                        (listener as ConstraintListener<T?>).onConstraintChanged(currentValue)
                    }
                }
            }
        }
    }

    abstract fun onActive()

    /**
     * Called when there are 0 [ConstraintListener].
     */
    abstract fun onInactive()

    abstract fun computeValue(): T
}
