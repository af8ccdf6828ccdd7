package unnamed

import android.app.NotificationManager
import android.os.Bundle
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.Switch
import com.ioniq.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsFragmentTest {
    companion object {
        // App starts Koin for every test, and Koin stays started across test classes.
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }

    // Stands in for ProfileContainerActivity, which hosts this screen in the app.
    class Host : FragmentHostActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    @Test
    fun switchFollowsTheSystemSettingAndOpensIt() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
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
