package unnamed

import android.content.SharedPreferences

/**
 * DeviceApi kept in the app's SharedPreferences; the session token is stored under "token".
 */
class PrefsDeviceApi(val preferences: SharedPreferences) : DeviceApi
