package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import java.util.Collections

/**
 * Copies the given preferences into a new mutable instance, applies [transform] to it and returns it.
 */
class EditPreferencesLambda(
    val transform: suspend (MutablePreferences) -> Unit
) : suspend (MutablePreferences) -> MutablePreferences {
    override suspend fun invoke(preferences: MutablePreferences): MutablePreferences {
        val map = Collections.unmodifiableMap(preferences.asMap())
        // transform edits a fresh copy, so the incoming map stays unchanged.
        val mutablePreferences = preferences.toMutablePreferences()
        transform(mutablePreferences)
        return mutablePreferences
    }
}
