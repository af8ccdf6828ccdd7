package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.elvera.ioniq.reminder.ReminderReceiver
import java.util.Calendar
import java.util.Date

/**
 * The reapply reminder alarm kept with the device settings: what SwitchableHolder's reminder role
 * (built from a DeviceApi) does, in a class that compiles on its own. The alarm sends
 * "reminder_action" to ReminderReceiver at the stored reapply time.
 */
class WeatherCache(val sharedPrefs: DeviceApi) {

    fun scheduleReminder(context: Context, timestamp: Long) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val value = calendar.timeInMillis
        (sharedPrefs as PreferencesHolder).setReminder(true, value)
        // The request code is the timestamp truncated to Int, rebuilt the same way on cancel.
        val pendingIntent = PendingIntent.getBroadcast(context, value.toInt(), reminderIntent(context), PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, value, pendingIntent)
    }

    fun cancelReminder(context: Context) {
        val prefsApi = sharedPrefs as PreferencesHolder
        // Read before setReminder clears it: the request code is built from it.
        val value = prefsApi.sharedPreferences.getLong("reapply_reminder_timestamp", -1L)
        prefsApi.setReminder(false, -1L)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(context, value.toInt(), reminderIntent(context), PendingIntent.FLAG_IMMUTABLE)
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Re-arms a reminder still in the future; a missing or past one is cancelled.
     */
    fun rescheduleReminder(context: Context) {
        val value = (sharedPrefs as PreferencesHolder).sharedPreferences.getLong("reapply_reminder_timestamp", -1L)
        if (Date(System.currentTimeMillis()).before(Date(value))) {
            scheduleReminder(context, value)
        } else {
            cancelReminder(context)
        }
    }

    private fun reminderIntent(context: Context): Intent =
        Intent(context, ReminderReceiver::class.java).setAction("reminder_action")
}
