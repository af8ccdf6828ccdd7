package unnamed

import java.util.Collections

/**
 * Copies the given preferences into a new mutable instance, applies [transform] to it and returns it.
 */
class EditPreferencesLambda(
    val transform: suspend (MutablePreferences) -> Unit
) : suspend (MutablePreferences) -> MutablePreferences {
    override suspend fun invoke(preferences: MutablePreferences): MutablePreferences {
        val map = Collections.unmodifiableMap(preferences.preferencesMap)
        // transform edits a fresh copy, so the incoming map stays unchanged.
        val mutablePreferences = MutablePreferences(map.toMutableMap(), false)
        transform(mutablePreferences)
        return mutablePreferences
    }
}
