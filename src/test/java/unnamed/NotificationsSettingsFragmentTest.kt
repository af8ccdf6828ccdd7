/*
 * Checks that the notification switch mirrors whether the system lets the app post notifications,
 * reads that again on resume, and opens the system's notification settings for this app when
 * tapped. The screen is reached through AccountTestSupport's settings rows, the way a user opens
 * it.
 */
package unnamed

import android.app.NotificationManager
import android.provider.Settings
import android.widget.Switch
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsFragmentTest : AppKoinTest() {
    @Test
    fun switchFollowsTheSystemSettingAndOpensIt() {
        val notifications = shadowOf(app<android.content.Context>().getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val controller = AccountTestSupport.openRow<ProfileContainerActivity>(AccountTestSupport.openSettings(), R.string.settings_notifications)
        val host = controller.get()
        val switch = host.findViewById<Switch>(R.id.toggleBtn)!!
        assertFalse(switch.isChecked)

        // Turned on in the system settings while the screen was paused.
        notifications.setNotificationsEnabled(true)
        // The switch is expected to pick up the new system state only once the screen is paused
        // and resumed.
        controller.pause().resume()
        assertTrue(switch.isChecked)

        // The tap is expected to start the system's per-app notification screen, which the
        // package-name extra identifies.
        tap(switch)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(host.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
