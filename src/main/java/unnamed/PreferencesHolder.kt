package unnamed

import android.content.SharedPreferences

/**
 * DeviceApi kept in the app's SharedPreferences; the session token is stored under "token".
 */
class PreferencesHolder(val sharedPreferences: SharedPreferences) : DeviceApi {

    /**
     * Records whether a user is signed in and when; logging out stores false with -1.
     */
    fun setLoginState(loggedIn: Boolean, timestamp: Long) {
        sharedPreferences.edit().putBoolean("is_logged_in", loggedIn).putLong("login_timestamp", timestamp).apply()
    }

    /**
     * The MAC address of the paired sprayer; blank while none is paired.
     */
    fun macAddress(): String = sharedPreferences.getString("mac_address", "") ?: ""
}
