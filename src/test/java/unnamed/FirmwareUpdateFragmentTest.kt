/*
 * Opens the firmware update screen from PreferencesActivity, with extras for the sprayer data, the
 * current version and an offered update taken from a real UpdateState check. useSprayer and
 * chargePhone run first, so every open sees them. The local open helper launches the activity at a
 * given sprayer battery and taps the firmware item. At 9 % the low-battery warning shows, Update
 * is disabled and Back stays on the screen. At 50 % the version, release notes and description
 * show with no warnings, and Update opens the progress dialog with its title, status and message.
 */
package unnamed

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateFragmentTest : AppKoinTest() {

    @Test
    fun anOfferedUpdateIsHeldBackOnALowSprayerBatteryAndOtherwiseOpensTheInstallationsProgress() {
        BackendServer.start()
        val offered = ArrayList<FirmwareUpdateResponse>()
        // Checking against 1.4 is what yields the offered response; the test waits until one
        // arrives and then uses it as the update extra.
        UpdateState(app(), app(), appPrefs()).check(1.4f, { }, { offered.add(it) }, { }, { throw it })
        waitFor { offered.isNotEmpty() }
        useSprayer(FakeSprayer())
        // The phone is charged first, so the 50 % case has no phone battery reason to warn.
        chargePhone()

        // The sprayer preferences offering the update (PreferencesClickListener's extras) at a sprayer battery
        // of [battery]; their firmware item opens it.
        fun open(battery: Int): PreferencesActivity = launch<PreferencesActivity>("prefs sprayer data" to PreferencesSprayerData(battery, 23, "HW 2", "C0:FF:EE:00:00:01"),
            "prefs current version" to 1.4f, "prefs update data" to offered.single()).also {
            tap(it.findViewById<View>(R.id.firmwareUpdate)!!)
            it.shown()
        }
        fun PreferencesActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

        // At 9 % the sprayer's battery is low: Update can't be pressed, and Back doesn't leave.
        val low = open(9)
        assertEquals(low.getString(R.string.prefs_low_sprayer_battery_warning), low.text(R.id.prefsBatteryWarningText))
        assertFalse(low.findViewById<View>(R.id.startUpdate)!!.isEnabled)
        // onBackPressed is called directly; the firmware fragment must still be the screen shown
        // afterwards.
        low.onBackPressed()
        assertTrue(low.shown() is FirmwareUpdateFragment)

        // At a sprayer battery of 50, both the loading view and the battery warning must be gone.
        val host = open(50)
        val fragment = host.shown() as FirmwareUpdateFragment
        assertEquals("Firmware version 1.4", host.text(R.id.updateAvailableFirmwareVersion))
        assertEquals("Better battery life and faster pairing.", host.text(R.id.releaseNotes))
        assertTrue(host.text(R.id.updateAvailableDescription).contains("1.5"))
        assertEquals(View.GONE, host.findViewById<View>(R.id.loadingView)!!.visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.prefsBatteryWarning)!!.visibility)

        tap(host.findViewById<View>(R.id.startUpdate)!!)
        fragment.childFragmentManager.executePendingTransactions()
        // single() also requires the progress dialog to be the only child fragment.
        val progress = fragment.childFragmentManager.fragments.single()
        assertTrue(progress is FirmwareUpdateProgressDialog)
        assertEquals(listOf(R.string.firmware_progress_title, R.string.firmware_progress_status, R.string.firmware_progress_message).map { host.getString(it) },
            listOf(R.id.title, R.id.status, R.id.message).map { progress.requireView().findViewById<TextView>(it)!!.text.toString() })
    }
}
