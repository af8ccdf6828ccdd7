package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

/**
 * Data updater in initializer
 *
 * @property store Mutex to synchronize updates.
 * @property initialized Set once initialization is complete; updates are rejected after that.
 * @property value Current value of data.
 * @property initializer Target that changed data is persisted to.
 */
class InitializerDataUpdater<T>(
    private val store: Mutex,
    private val initialized: Ref.BooleanRef,
    private val value: Ref.ObjectRef<T>,
    private val initializer: InitializerApi<T>
) {

    /**
     * Runs the transform under the mutex, so concurrent updates apply one after another and each
     * transform sees the previous result.
     */
    suspend fun updateData(transform: suspend (t: T) -> T): T {
        return store.withLock {
            // Throws IllegalStateException once initialization is complete, before the transform
            // is run.
            check(!initialized.element) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }

            val data = value.element
            val newData = transform(data)

            // Persist only when the transform changed the data
            if (newData != value.element) {
                // Persists before assigning, so if persist throws the held value stays unchanged.
                initializer.persist(newData)

                value.element = newData
            }

            value.element
        }
    }
}
