/*
 * Implements DeviceApi on SharedPreferences. Every setter writes through edit().apply(), which
 * updates the in-memory values at once and saves to disk in the background. Every string getter
 * turns a missing or null value into an empty string. Paired sprayers are kept as a string set and
 * read back as a new HashSet, so changes to the returned set do not reach storage until written
 * back.
 */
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
        // Both keys go into one editor, so the flag and the timestamp are applied together.
        sharedPreferences.edit().putBoolean("is_logged_in", loggedIn).putLong("login_timestamp", timestamp).apply()
    }

    /**
     * The session token, empty when nobody is signed in.
     */
    fun getToken(): String = sharedPreferences.getString("token", "") ?: ""

    /**
     * The language the app asks the server for ("en", "de", "es", "fr" or "it").
     */
    fun setLanguage(language: String) {
        // The value is stored exactly as passed, with no check against the listed codes.
        sharedPreferences.edit().putString("language", language).apply()
    }

    /**
     * The splash image last saved: the address it was downloaded from and the file it was saved to.
     */
    var splashImageUrl: String
        get() = sharedPreferences.getString("splash_image_url", "") ?: ""
        set(value) = sharedPreferences.edit().putString("splash_image_url", value).apply()

    /**
     * A custom getter and setter with no backing field: each read goes to SharedPreferences, so a
     * value written elsewhere under the same key is seen at once.
     */
    var splashImageFilePath: String
        get() = sharedPreferences.getString("splash_image_file_path", "") ?: ""
        set(value) = sharedPreferences.edit().putString("splash_image_file_path", value).apply()

    /**
     * The file name of the saved splash image ("splashCurrent.jpg" or "splashNext.jpg"), empty
     * before any was saved.
     */
    fun splashImageName(): String = java.io.File(splashImageFilePath).name

    /**
     * The MAC address of the paired sprayer; blank while none is paired. Pairing keeps only the
     * latest sprayer in "paired_devices".
     */
    fun macAddress(): String = pairedDevices().firstOrNull() ?: ""

    /**
     * A copy of the MAC addresses of the sprayers paired so far; write changes back under
     * "paired_devices".
     */
    fun pairedDevices(): MutableSet<String> = HashSet(sharedPreferences.getStringSet("paired_devices", emptySet()) ?: emptySet())

    /**
     * Whether MainActivity skips its firmware update check; off unless "update_check_disabled" is
     * set.
     */
    fun isUpdateCheckDisabled(): Boolean = sharedPreferences.getBoolean("update_check_disabled", false)

    /**
     * The questionnaire's timers, reset when the skin type is changed on the result
     * (SkinTypeEventHandler): when it was last opened, and until when its reminder is snoozed (-1:
     * not snoozed), each with whether its reminder was shown.
     */
    fun setLastOpenTime(reminderShown: Boolean, time: Long) {
        // Stored under its own pair of keys, separate from the snooze pair, so the two timers can
        // be reset independently; the flag and the time are applied together.
        sharedPreferences.edit().putBoolean("questionnaire_reminder_shown", reminderShown).putLong("questionnaire_last_open", time).apply()
    }

    /**
     * Pairs the snoozed flag with its end time in one apply; for example, setSnoozeUntil(false,
     * -1) clears the snooze.
     */
    fun setSnoozeUntil(snoozed: Boolean, time: Long) {
        sharedPreferences.edit().putBoolean("questionnaire_snoozed", snoozed).putLong("questionnaire_snooze_until", time).apply()
    }
}

/** The questionnaire's timers are kept with the app's other preferences. */
typealias QuestionnairePreferences = PreferencesHolder
