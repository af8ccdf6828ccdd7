package unnamed

import androidx.savedstate.SavedStateRegistry as KeyValueCache

/**
 * Removes the key only when constructed with disposed true; otherwise does nothing.
 */
class RemoveKeyAction(private val disposed: Boolean, private val cache: KeyValueCache, private val key: String) : () -> Unit {

    override fun invoke() {
        if (disposed) cache.unregisterSavedStateProvider(key)
    }
}
