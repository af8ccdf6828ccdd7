package unnamed

/**
 * Whether the user allows analytics, kept with the device settings (on unless switched off on the
 * edit-profile screen).
 */
var DeviceApi.optInAnalyticsFlag: Boolean
    get() = (this as PreferencesHolder).sharedPreferences.getBoolean("analytics_opt_in", true)
    set(value) {
        (this as PreferencesHolder).sharedPreferences.edit().putBoolean("analytics_opt_in", value).apply()
    }
