/*
 * Reads the store's current map once, copies it into a new mutable map and updates the store with
 * writes allowed.
 */
package unnamed

import java.util.Collections

class PreferencesLoadAction(
  private val store: PreferencesStore
) {
  suspend operator fun DeviceScope.invoke() {
    val value = store.dataStore.data().first().currentMap
    store.update(
      FlagHolder(
        currentMap = Collections.unmodifiableMap(value).toMutableMap(),
        isValueWriteAllowed = true
      )
    )
  }
}
