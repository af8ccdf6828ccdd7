package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.savedstate.SavedStateRegistry
import java.io.Closeable

/**
 * A [LifecycleEventObserver] that registers [provider]'s saved state under [key] in a [SavedStateRegistry]
 * when attached, and stops observing once the lifecycle reports [Lifecycle.Event.ON_DESTROY].
 */
class RegistryAttachObserver(
    val key: String,
    val provider: SavedStateHandle,
) : LifecycleEventObserver, Closeable {

    /**
     * Guards against registering the same provider twice.
     */
    var attached: Boolean = false

    override fun close() {
        // nothing to release
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY ends observation; after it attach may be called again.
        if (event === Lifecycle.Event.ON_DESTROY) {
            attached = false
            source.lifecycle.removeObserver(this)
        }
    }

    fun attach(registry: SavedStateRegistry, lifecycle: Lifecycle) {
        // Throws IllegalStateException on a second attach before destroy.
        check(!attached) { "Already attached to lifecycleOwner" }
        attached = true
        lifecycle.addObserver(this)
        registry.registerSavedStateProvider(key, provider.savedStateProvider())
    }
}
