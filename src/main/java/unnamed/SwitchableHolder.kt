/*
 * Holds an untyped target whose expected type depends on the method called: the reminder methods
 * cast it to PreferencesHolder, readShortAt casts it to ByteBuffer, and a wrong target throws
 * ClassCastException. A reminder is stored in preferences and armed as an AlarmManager broadcast
 * to ReminderReceiver. Its request code is the timestamp cut to Int, so cancelling matches the
 * alarm only while the stored timestamp is unchanged.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.elvera.ioniq.reminder.ReminderReceiver
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Date

class SwitchableHolder(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) {

    constructor(sharedPrefs: DeviceApi)
            : this(sharedPrefs, 26)

    /**
     * Wraps bytes in big-endian order and caps the readable range at limit, so readShortAt cannot
     * see past it.
     */
    constructor(bytes: ByteArray, limit: Int)
            : this((ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer, 11)

    fun scheduleReminder(context: Context, timestamp: Long) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        calendar.add(Calendar.MINUTE, 0)

        val value = calendar.timeInMillis
        (target as PreferencesHolder).setReminder(true, value)

        val intent = Intent(context, ReminderReceiver::class.java)
        intent.action = "reminder_action"
        val pendingIntent =
            PendingIntent.getBroadcast(context, value.toInt(), intent, PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, value, pendingIntent)
    }

    fun cancelReminder(context: Context) {
        val prefsApi = target as PreferencesHolder
        // Read before setReminder clears the stored value, because the request code must come from
        // the time the alarm was scheduled with.
        val value = prefsApi.sharedPreferences.getLong("reapply_reminder_timestamp", -1L)
        prefsApi.setReminder(false, -1L)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, ReminderReceiver::class.java)
        intent.action = "reminder_action"
        val pendingIntent =
            PendingIntent.getBroadcast(context, value.toInt(), intent, PendingIntent.FLAG_IMMUTABLE)

        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    fun readShortAt(offset: Int): Short {
        val buffer = target as ByteBuffer
        // With position 0, remaining equals limit: for example, limit 10 allows offset 8 (bytes 8
        // and 9), but offset 9 returns -1.
        return if (buffer.remaining() - offset >= 2) {
            buffer.getShort(offset)
        } else {
            (-1).toShort()
        }
    }

    fun rescheduleReminder(context: Context) {
        val value = (target as PreferencesHolder).sharedPreferences.getLong("reapply_reminder_timestamp", -1L)
        val now = Date(System.currentTimeMillis())
        val compare = Date(value)
        // A stored time that is still in the future is armed again; a past time, or the missing
        // value -1, clears the reminder.
        if (now.before(compare)) {
            scheduleReminder(context, value)
        } else {
            cancelReminder(context)
        }
    }
}
