package unnamed

import android.app.NotificationManager
import android.provider.Settings
import android.widget.Switch
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsFragmentTest : AppKoinTest() {
    @Test
    fun switchFollowsTheSystemSettingAndOpensIt() {
        val controller = Robolectric.buildActivity(TestHost::class.java).setup()
        val host = controller.get()
        val notifications = shadowOf(host.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        host.showFragment(NotificationsSettingsFragment(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        val switch = host.findViewById<Switch>(R.id.toggleBtn)!!
        assertFalse(switch.isChecked)

        // Turned on in the system settings while the screen was paused.
        controller.pause()
        notifications.setNotificationsEnabled(true)
        controller.resume()
        assertTrue(switch.isChecked)

        switch.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(host.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
