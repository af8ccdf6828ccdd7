/*
 * Follows the reapply reminder from the home view model to the alarm and back. Loading Split at a
 * pinned summer noon gives the view model a reapply time, and scheduleReapply then turns the
 * reminder on and sets an AlarmManager alarm for that time. Sending the alarm's PendingIntent
 * yields the reapply notification. A second scheduleReapply while the reminder is on turns it off
 * and cancels the alarm, so the same call toggles.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class ReapplyReminderTest : AppKoinTest() {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the preferences are resolved on first use inside a test rather than when the
     * instance is constructed.
     */
    private val prefs by lazy { appPrefs() }

    /** Today for Split at noon in summer, as the home screen loads it. */
    private fun loadSplitAtNoon(): HomeViewModel {
        BackendServer.start().clock = { Instant.parse("2026-07-01T10:00:00Z").toEpochMilli() }
        app<UserSessionManager>().user.questionnaireData.skinType = SkinType.TYPE_2
        val viewModel = app<HomeViewModel>()
        viewModel.loadWeatherForLocation(43.5081, 16.4402, "Split")
        // Either outcome ends the wait, so a backend error does not hang the test; the assertions
        // that follow fail instead.
        waitFor { viewModel.homeDataLiveData.value != null || viewModel.errorLiveData.value != null }
        return viewModel
    }

    @After
    fun resetClock() {
        BackendServer.start().clock = { System.currentTimeMillis() }
    }

    @Test
    fun reapplyReminderIsScheduledAndItsAlarmShowsTheNotification() {
        val viewModel = loadSplitAtNoon()
        viewModel.scheduleReapply()

        assertTrue(prefs.isReminderEnabled())
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The alarm has to fire at exactly the reapply timestamp the view model computed.
        assertEquals(viewModel.reapplyTimestamp, alarm.triggerAtTime)

        // The alarm goes off: ReminderReceiver shows the reapply notification.
        alarm.operation!!.send()
        // Sending the PendingIntent only queues the broadcast, and idling the main looper delivers
        // it so that the notification exists.
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Time to reapply", shadowOf(notification).contentTitle)

        // With the reminder on, the same action turns it off and cancels the alarm.
        viewModel.scheduleReapply()
        assertTrue(!prefs.isReminderEnabled())
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
