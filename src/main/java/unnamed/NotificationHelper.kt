/*
 * Registers two notification channels with the system NotificationManager when
 * initNotificationChannels is called. Notifications posted under either id then take that
 * channel's name and importance.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ioniq.R

/**
 * Creates the app's notification channels: the reapply reminder and the push messages.
 */
class NotificationHelper(private val context: Context) {

    fun initNotificationChannels() {
        // Channels exist only from Android 8.0 (API 26). Below that there is nothing to create, so
        // the method returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // calling this at every start leaves them as they are.
        manager.createNotificationChannel(
            NotificationChannel(
                REMINDER_CHANNEL_ID,
                context.getString(R.string.notification_channel_reminder),
                NotificationManager.IMPORTANCE_HIGH
            )
        )
        manager.createNotificationChannel(
            NotificationChannel(
                PUSH_CHANNEL_ID,
                context.getString(R.string.notification_channel_push),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    companion object {
        /**
         * Notifications must name these ids to land in the channels. A changed id creates a
         * separate channel rather than renaming the old one.
         */
        const val REMINDER_CHANNEL_ID = "reapply_reminder"
        const val PUSH_CHANNEL_ID = "push_messages"
    }
}
