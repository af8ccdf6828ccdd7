/*
 * Checks that the reminder broadcast makes the app post exactly one notification, on the reapply
 * channel, and that tapping it opens the splash screen marked as coming from the reminder. The
 * test sends the broadcast, drains the main looper so the receiver runs, then reads the posted
 * notification back through Robolectric's notification manager shadow.
 */
package com.elvera.ioniq.reminder

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest : AppKoinTest() {
    @Test
    fun reminderAlarmShowsTheReapplyNotificationThatOpensTheAppFromTheReminder() {
        val app = RuntimeEnvironment.getApplication()
        // The broadcast the alarm of SwitchableHolder.scheduleReminder sends.
        app.sendBroadcast(Intent(app, ReminderReceiver::class.java).setAction("reminder_action"))
        // Broadcasts are delivered through the main looper, so until it is drained the receiver
        // has not run and no notification exists yet.
        shadowOf(Looper.getMainLooper()).idle()

        val manager = app.getSystemService(NotificationManager::class.java)!!
        // single() also fails if the receiver posted more than one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("reapply_reminder", notification.channelId)
        assertEquals("Time to reapply", shadowOf(notification).contentTitle)
        // The PendingIntent shadow exposes the Intent it wraps, which is what a tap on the
        // notification would launch.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.elvera.ioniq.ui.activities.splash.SplashActivity", opened.component!!.className)
        assertTrue(opened.getBooleanExtra("extra_is_from_reminder", false))
    }
}
