/*
 * Builds a transformed flow over the preference store data reached through the context. As soon as
 * it is constructed, it launches a StoreCollector for itself in a scope made from the given
 * coroutine context.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class RequestHandler(
    @JvmField val context: Context,
    @JvmField val coroutineContext: CoroutineContext
) : StoredDataSource {
    @JvmField
    val reference = AtomicReference<Any>()

    @JvmField
    val store: FlowTransform = FlowTransform(
        7,
        FlowOperator(17, context.preferenceStore.data, StoreErrorHandler(3, null), false),
        this
    )

    /**
     * Kotlin runs initializers in declaration order, so store is already built when the collector
     * is launched.
     */
    init {
        // Starts collecting in a scope built on the given context
        ChoreographerProvider.launchCoroutine(ScopeFactory.create(coroutineContext), block = StoreCollector(this, null))
    }

    companion object {
        private val Context.preferenceStore by StoreDelegates.preferenceStore(
            StoreConfig.storeName,
            StoreCorruptionHandler(EmptyStoreFactory.instance)
        )
    }
}
