package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.ioniq.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesFragmentTest : AppKoinTest() {

    /** PreferencesActivity with the extras PreferencesClickListener gives it. */
    private fun open(update: FirmwareUpdateResponse?): PreferencesActivity {
        val context: Context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, PreferencesActivity::class.java)
            .putExtra("prefs sprayer data", PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"))
            .putExtra("prefs update data", update)
            .putExtra("prefs current version", 1.4f)
        return Robolectric.buildActivity(PreferencesActivity::class.java, intent).setup().get()
    }

    @After
    fun stopAppKoin() {
        // Each test's App starts Koin again.
        stopKoin()
    }

    @Test
    fun sprayerPreferencesAreShownAndTheFirmwareItemOpensTheFirmwareScreen() {
        val activity = open(null)
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Battery: 64%", text(R.id.prefsBatteryPercentage))
        assertEquals("Liquid left: 23 ml", text(R.id.prefsLiquidLevel))
        assertEquals("C0:FF:EE:00:00:01", text(R.id.macAddress))

        // No update offered: the firmware screen shows the current version (CooldownClickListener).
        activity.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.preferencesContainer) is FirmwareUpdateFragment)
        assertEquals(activity.getString(R.string.firmware_version, "1.4"), text(R.id.firmwareVersion))
    }

    @Test
    fun anOfferedUpdateOpensWithItsReleaseNotes() {
        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f, releaseNotes = "Faster pairing.")
        val activity = open(update)
        activity.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals("Faster pairing.", activity.findViewById<TextView>(R.id.releaseNotes)!!.text.toString())
    }
}
