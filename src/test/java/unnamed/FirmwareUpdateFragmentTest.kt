package unnamed

import android.view.View
import android.widget.TextView
import backend.BackendServer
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
class FirmwareUpdateFragmentTest : AppKoinTest() {

    @Test
    fun anOfferedUpdateIsShownAndItsInstallationOpensTheProgressDialog() {
        BackendServer.start()
        val offered = ArrayList<FirmwareUpdateResponse>()
        UpdateState(app(), app(), appPrefs()).check(1.4f, { }, { offered.add(it) }, { }, { throw it })
        waitFor { offered.isNotEmpty() }
        useSprayer(FakeSprayer())

        // The sprayer preferences offering the update (PreferencesClickListener's extras); their firmware item opens it.
        val host = launch<PreferencesActivity>("prefs sprayer data" to PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"),
            "prefs current version" to 1.4f, "prefs update data" to offered.single())
        tap(host.findViewById<View>(R.id.firmwareUpdate)!!)
        host.supportFragmentManager.executePendingTransactions()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.preferencesContainer) as FirmwareUpdateFragment

        fun text(id: Int) = host.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Firmware version 1.4", text(R.id.updateAvailableFirmwareVersion))
        assertEquals("Better battery life and faster pairing.", text(R.id.releaseNotes))
        assertTrue(text(R.id.updateAvailableDescription).contains("1.5"))
        assertEquals(View.GONE, host.findViewById<View>(R.id.loadingView)!!.visibility)
        // The test's phone reports no battery charge: its battery counts as low.
        assertEquals(host.getString(R.string.prefs_low_mobile_battery_warning), text(R.id.prefsBatteryWarningText))

        tap(host.findViewById<View>(R.id.startUpdate)!!)
        fragment.childFragmentManager.executePendingTransactions()
        val progress = fragment.childFragmentManager.fragments.single()
        assertTrue(progress is FirmwareUpdateProgressDialog)
        assertEquals(listOf(R.string.firmware_progress_title, R.string.firmware_progress_status, R.string.firmware_progress_message).map { host.getString(it) },
            listOf(R.id.title, R.id.status, R.id.message).map { progress.requireView().findViewById<TextView>(it)!!.text.toString() })
    }
}
