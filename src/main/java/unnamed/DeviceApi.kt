package unnamed

/**
 * The settings the app keeps on the device (session token, units, sprayer state). PreferencesHolder
 * keeps them in SharedPreferences; callers cast to it to read them.
 */
interface DeviceApi
