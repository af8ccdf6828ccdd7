/*
 * Every set raises one AtomicBoolean, and the first wrapped observer to see the value lowers it,
 * so with several observers only one receives each event.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single-shot event. A value set here reaches an observer once: an observer registered later,
 * for example when the view is created again, does not see it a second time.
 */
open class SignalSubject<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            // Only the first delivery after a new value goes through.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        // Raised before super.setValue dispatches, so the wrappers see it set.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Fires the event without a payload; observers receive Unit, never null.
     */
    @Suppress("UNCHECKED_CAST")
    fun emit() {
        value = Unit as T
    }

    /**
     * Sets the event from any thread; it reaches the observer on the main thread.
     */
    fun post(value: T) {
        // postValue hands over to setValue on the main thread, where pending is raised; several
        // posts made before that runs deliver only the last value.
        postValue(value)
    }
}
