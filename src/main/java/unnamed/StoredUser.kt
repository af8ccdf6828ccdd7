/*
 * Reads the user JSON from the holder's shared preferences and turns it into a User with Gson.
 */
package unnamed

import com.elvera.ioniq.model.user.User
import com.google.gson.GsonBuilder

/**
 * The user saved under "user_data" (SessionTask writes it), or an empty User when none is saved or
 * it cannot be read.
 */
fun DeviceApi.load(): User {
    // The cast throws unless this DeviceApi is also a PreferencesHolder.
    val json = (this as PreferencesHolder).sharedPreferences.getString("user_data", "") ?: ""
    return runCatching { GsonBuilder().create().fromJson(json, User::class.java) as User? }.getOrNull() ?: User()
}
