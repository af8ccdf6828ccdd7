/*
 * Opens PreferencesActivity with the extras the sprayer card passes: the sprayer data, the
 * installed firmware version and, when given, an offered update. The first test checks the
 * battery, liquid and MAC values shown and that the firmware item puts FirmwareUpdateFragment into
 * preferencesContainer showing the current version. The second test checks that an offered update
 * shows its release notes.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class PreferencesFragmentTest : AppKoinTest() {

    /** The sprayer preferences as PreferencesClickListener opens them, with an update offered when [update] is given. */
    private fun open(update: FirmwareUpdateResponse?): PreferencesActivity {
        useSprayer(FakeSprayer())
        // listOfNotNull drops the update pair when update is null, so the activity then gets no
        // "prefs update data" extra at all rather than a null one.
        val extras = listOfNotNull("prefs sprayer data" to PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"),
            "prefs current version" to 1.4f, update?.let { "prefs update data" to it })
        // The spread turns the list into launch's vararg of extra pairs.
        return launch(*extras.toTypedArray())
    }

    @Test
    fun sprayerPreferencesAreShownAndTheFirmwareItemOpensTheFirmwareScreen() {
        val activity = open(null)
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        // The first two values of PreferencesSprayerData appear as the battery and liquid lines,
        // with 64 shown as "Battery: 64%" and 23 as "Liquid left: 23 ml".
        assertEquals("Battery: 64%", text(R.id.prefsBatteryPercentage))
        assertEquals("Liquid left: 23 ml", text(R.id.prefsLiquidLevel))
        assertEquals("C0:FF:EE:00:00:01", text(R.id.macAddress))
        assertEquals(listOf(activity.getString(R.string.prefs_toolbar_title), activity.getString(R.string.prefs_card_title)),
            listOf(text(R.id.toolbarTitle), text(R.id.prefsCardTitle)))

        // No update offered: the firmware screen shows the current version (CooldownClickListener).
        tap(activity.findViewById<View>(R.id.firmwareUpdate)!!)
        // The fragment switch is a pending transaction, run here so the container holds the
        // firmware screen before it is read.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.preferencesContainer) is FirmwareUpdateFragment)
        // The float 1.4f passed as the current version is shown as "1.4" inside the version
        // string.
        assertEquals(activity.getString(R.string.firmware_version, "1.4"), text(R.id.firmwareVersion))
        // Only the up-to-date panel: no update panel and no "Update" with nothing to install.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.updateAvailableLayout)!!.visibility)
    }

    @Test
    fun anOfferedUpdateOpensWithItsReleaseNotes() {
        // Version 1.5 is newer than the 1.4 that open passes as the current version.
        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f, releaseNotes = "Faster pairing.")
        val activity = open(update)
        tap(activity.findViewById<View>(R.id.firmwareUpdate)!!)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals("Faster pairing.", activity.findViewById<TextView>(R.id.releaseNotes)!!.text.toString())
    }
}
