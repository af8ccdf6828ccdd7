/*
 * Writes the reminder pair and the safe-today pair in one edit each and reads back the reminder
 * flag. apply() changes both keys of a pair in one commit, and the write to disk happens
 * asynchronously.
 */
package unnamed

/**
 * The reapply reminder's settings: whether a reminder is set and for when
 * ("reapply_reminder_timestamp", -1 when none), and the "safe today" mark with its time.
 */
fun PreferencesHolder.setReminder(enabled: Boolean, timestamp: Long) {
    sharedPreferences.edit().putBoolean("is_reminder_enabled", enabled).putLong("reapply_reminder_timestamp", timestamp).apply()
}

/**
 * Returns false when nothing was ever stored.
 */
fun PreferencesHolder.isReminderEnabled(): Boolean = sharedPreferences.getBoolean("is_reminder_enabled", false)

fun PreferencesHolder.setSafeToday(safe: Boolean, timestamp: Long) {
    sharedPreferences.edit().putBoolean("is_safe_today", safe).putLong("safe_today_timestamp", timestamp).apply()
}

/** The same as setReminder: the reminder is on (or off) for the given reapply time. */
fun PreferencesHolder.setReminderActive(active: Boolean, timestamp: Long) = setReminder(active, timestamp)
