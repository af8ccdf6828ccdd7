package unnamed

import java.io.Closeable

/**
 * A [LifecycleEventListener] that registers [provider]'s saved state under [key] in a [StateRegistry]
 * when attached, and stops observing once the lifecycle reports [LifecycleEvent.ON_DESTROY].
 */
class RegistryAttachObserver(
    val key: String,
    val provider: StateHandle,
) : LifecycleEventListener, Closeable {

    /**
     * Guards against registering the same provider twice.
     */
    var attached: Boolean = false

    override fun close() {
        // nothing to release
    }

    override fun onStateChanged(source: LifecycleHost, event: LifecycleEvent) {
        // Only ON_DESTROY ends observation; after it attach may be called again.
        if (event === LifecycleEvent.ON_DESTROY) {
            attached = false
            source.lifecycle.removeObserver(this)
        }
    }

    fun attach(registry: StateRegistry, lifecycle: LifecycleTracker) {
        // Throws IllegalStateException on a second attach before destroy.
        check(!attached) { "Already attached to lifecycleOwner" }
        attached = true
        lifecycle.addObserver(this)
        registry.registerProvider(key, provider.savedStateProvider)
    }
}
