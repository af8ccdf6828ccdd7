/*
 * Turns the reminder alarm broadcast into a visible notification. onReceive ignores any other
 * action and makes sure the notification channels exist. It then builds an intent to the splash
 * activity by class name, carrying the reminder extra, wraps it in a PendingIntent and posts the
 * notification under one fixed id.
 */
package com.elvera.ioniq.reminder

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ioniq.R
import unnamed.NotificationHelper

/**
 * Receives the reapply alarm that SwitchableHolder.scheduleReminder sets ("reminder_action") and
 * shows the reapply notification, which opens the app through the splash screen marked as coming
 * from the reminder.
 */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Returning early means an unrelated broadcast delivered here posts nothing.
        if (intent.action != "reminder_action") return
        // Channels are created before posting because, from Android 8, a notification on a channel
        // that does not exist is not shown.
        NotificationHelper(context).initNotificationChannels()
        // The splash screen, the app's launcher activity, named as the manifest declares it.
        val openApp = Intent().setClassName(context, SPLASH_ACTIVITY)
            .putExtra("extra_is_from_reminder", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder and
        // updates its extras. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val contentIntent = PendingIntent.getActivity(
            context, 0, openApp, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, NotificationHelper.REMINDER_CHANNEL_ID)
            .setSmallIcon(R.drawable.icn_bell_active)
            .setContentTitle(context.getString(R.string.reminder_dialog_reapply_title))
            .setContentText(context.getString(R.string.reminder_dialog_reapply_message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Because NOTIFICATION_ID is fixed, a new reminder replaces one still on screen instead of
        // adding a second.
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val NOTIFICATION_ID = 1365
        const val SPLASH_ACTIVITY = "com.elvera.ioniq.ui.activities.splash.SplashActivity"
    }
}
