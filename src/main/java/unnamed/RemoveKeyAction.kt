/*
 * When invoked, unregisters the saved-state provider for key, but only if disposed was true at
 * construction.
 */
package unnamed

import androidx.savedstate.SavedStateRegistry

class RemoveKeyAction(private val disposed: Boolean, private val cache: SavedStateRegistry, private val key: String) : () -> Unit {

    override fun invoke() {
        if (disposed) cache.unregisterSavedStateProvider(key)
    }
}
