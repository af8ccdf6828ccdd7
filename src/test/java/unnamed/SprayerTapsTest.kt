/*
 * Runs the sprayer flows a user reaches by taps from MainActivity's dashboard, with a FakeSprayer
 * per test whose characteristic values are set before the app starts. start binds the sprayer,
 * sets the update-check preference and launches MainActivity, pairing through the scan when asked.
 * openDetails, startWithTheUpdateOffered and updateDialog then lead from the dashboard to the
 * sprayer screen and to its firmware offers. The update tests run a BackendServer, stopped in
 * finally, and drive the DFU service only through its progress broadcasts.
 */
package unnamed

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

// Jobs 32 and 35–38 by taps from MainActivity's dashboard, on the stand-in sprayer.
@RunWith(RobolectricTestRunner::class)
class SprayerTapsTest : AppKoinTest() {

    /**
     * A fresh FakeSprayer for each test, since JUnit makes a new instance per test method; values
     * put into it before start are what the app reads.
     */
    private val sprayer = FakeSprayer()
    private lateinit var activity: MainActivity
    private lateinit var prefs: PreferencesHolder

    /** MainActivity as the app opens it (App's Koin, the stand-in sprayer as RxBleClient); [paired]: through its scan. */
    private fun start(paired: Boolean, checkUpdate: Boolean = false) {
        useSprayer(sprayer)
        prefs = appPrefs()
        // The stored flag is the inverse of checkUpdate, so by default the dashboard's update
        // check is off and only startWithTheUpdateOffered lets an offer appear.
        prefs.sharedPreferences.edit().putBoolean("update_check_disabled", !checkUpdate).commit()
        activity = launch<MainActivity>()
        // Pairing saves the sprayer, so later launches of MainActivity find it already paired.
        if (paired) activity.pairSprayer()
    }

    private fun shown(): Fragment? = activity.shown()

    /** The app's next start (its dashboard; with [relaunch] false, the dashboard shown), its sprayer status, tapped: the saved sprayer's screen, connected. */
    private fun openDetails(relaunch: Boolean = true): SprayerDetailsFragment {
        // With relaunch, a new MainActivity is launched over the same preferences, as at the app's
        // next start; without it, the current activity's dashboard must already be showing.
        if (relaunch) activity = launch<MainActivity>()
        tap((shown() as DashboardFragment).binding.sprayerStatus)
        val details = shown() as SprayerDetailsFragment
        // The non-empty battery text shows that the screen has connected and read the sprayer;
        // without this wait, the battery checks would read an empty text.
        waitFor { details.binding.battery.percentText.text.isNotEmpty() }
        return details
    }

    /** The app's next start with the sprayer paired: its dashboard checks for the sprayer's update and offers the one found in a dialog. */
    private fun startWithTheUpdateOffered(): MessageDialog {
        start(paired = true, checkUpdate = true)
        // The offer is looked up in this second launch, the first one with the sprayer already
        // saved.
        activity = launch<MainActivity>()
        // A lambda, so each poll queries the fragment manager again; the wait is for the dialog
        // itself, which a DialogFragment creates only after it is added.
        val found = { activity.supportFragmentManager.findFragmentByTag("firmware_update_available") as MessageDialog? }
        waitFor { found()?.dialog != null }
        return found()!!
    }

    /** The sprayer screen's update dialog, shown once it has read the sprayer's battery. */
    private fun updateDialog(details: SprayerDetailsFragment): BatteryWarningFragment {
        // Looked up in the sprayer screen's child fragment manager rather than the activity's,
        // under the tag firmware_update_dialog.
        val dialog = { details.childFragmentManager.findFragmentByTag("firmware_update_dialog") as BatteryWarningFragment? }
        waitFor("the update dialog") { dialog()?.view != null }
        return dialog()!!
    }

    @Test
    fun withoutASavedSprayerTheSprayerStatusOpensTheScan() {
        start(paired = false)
        tap((shown() as DashboardFragment).binding.sprayerStatus)
        assertTrue(shown() is SprayerScanFragment)
    }

    @Test
    fun theSavedSprayersScreenShowsItsBattery() {
        // The value set for the "5d51" characteristic before the start is what the screen shows:
        // 57 becomes "57%".
        sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(57)
        start(paired = true)
        assertEquals("57%", openDetails().binding.battery.percentText.text.toString())
    }

    /**
     * Jobs 36–38: the preferences show the sprayer's battery and address; the update found is offered there, and its
     * release notes' Update installs it with its progress dialog, ending the preferences as done; at a sprayer battery
     * of 9 % it is held back.
     */
    @Test
    fun preferencesOpenWithTheSprayersBatteryAndAddressAndTheUpdatesReleaseNotesInstallIt() {
        sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(57)
        // Serves the update check and download; it is stopped in finally, even when an assertion
        // fails.
        val server = backend.BackendServer.start(8089)
        try {
            // Release notes longer than the window: the notes scroll and their Update stays in reach.
            server.store.firmware = server.store.firmware.copy(releaseNotes = (1..14).joinToString("\n") { "Change $it" })
            // Puts the phone's battery at 50%, so only the sprayer's battery decides whether the
            // update is held back.
            chargePhone()
            // Back closes the dialog that offers the update.
            startWithTheUpdateOffered().dialog!!.onBackPressed()
            // relaunch = false keeps the activity whose offer was just closed.
            val details = openDetails(relaunch = false)
            // The sprayer screen offers the update in its dialog too; Later closes it.
            tap(updateDialog(details).binding.dismiss)
            // The preferences (with the sprayer's address), their firmware item, its Read more: the release notes.
            fun releaseNotes(): Pair<PreferencesActivity, FirmwareReleaseNotesFragment> {
                // Only the activity the tap starts (this test's app has no signed-in user, whose screens the others are).
                shadowOf(activity).clearNextStartedActivities()
                tap(details.binding.preferences)
                // The preferences activity is launched from the intent the tap started, which
                // carries the sprayer data read below.
                val preferences = com.elvera.ioniq.AndroidProcess.launch<PreferencesActivity>(shadowOf(activity).nextStartedActivity)
                assertEquals(sprayer.macAddress, preferences.findViewById<TextView>(R.id.macAddress)!!.text.toString())
                tap(preferences.findViewById<android.view.View>(R.id.firmwareUpdate)!!)
                preferences.shown()
                tap(preferences.findViewById<android.view.View>(R.id.readMore)!!)
                return preferences to preferences.shown() as FirmwareReleaseNotesFragment
            }
            val (preferences, notes) = releaseNotes()
            // The sprayer screen passes the battery and address in the intent; here they are 57
            // and the sprayer's MAC.
            val data = preferences.intent.getSerializableExtra("prefs sprayer data") as PreferencesSprayerData
            assertEquals(57 to sprayer.macAddress, data.batteryPercentage to data.macAddress)

            // With whole = true, the Update button must be visible in full once it is scrolled
            // into view below the long notes.
            assertSeen(notes.binding.updateButton, whole = true)
            tap(notes.binding.updateButton)
            // Finds the DfuService start among all started services and checks that it targets the
            // sprayer's address.
            assertEquals(sprayer.macAddress, startedDfuService().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
            preferences.shown()
            assertTrue(preferences.supportFragmentManager.fragments.any { it is FirmwareUpdateProgressDialog })
            // The DFU service's progress leaves the notes, its end closes the preferences as done.
            reportDfuProgress(sprayer.macAddress, 55)
            assertTrue(preferences.shown() is FirmwareReleaseNotesFragment)
            // PROGRESS_COMPLETED ends the update, and the preferences finish with RESULT_OK.
            reportDfuProgress(sprayer.macAddress, DfuBaseService.PROGRESS_COMPLETED)
            assertTrue(preferences.isFinishing)
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(preferences).resultCode)

            // A notification of 9 on the battery characteristic reaches the still-open sprayer
            // screen as "9%".
            sprayer.notify("5d51", byteArrayOf(9))
            waitFor { details.binding.battery.percentText.text.toString() == "9%" }
            // The preferences button takes one tap a second.
            Thread.sleep(1000)
            // The notes, opened again, have their Update disabled because the sprayer's battery is
            // now 9%.
            assertFalse(releaseNotes().second.binding.updateButton.isEnabled)
        } finally {
            server.stop()
        }
    }

    @Test
    fun forgettingTheSprayerOpensTheScanWhereItPairsAgain() {
        start(paired = true)
        // Forgetting empties the saved devices and replaces the sprayer screen with the scan.
        tap(openDetails().binding.forgetSprayer)
        val scan = shown() as SprayerScanFragment
        assertTrue(prefs.pairedDevices().isEmpty())
        // The saved sprayer's connection is dropped for the scan's, so the scan shows the sprayer again, and it pairs again.
        scan.tapPairOnTheFoundSprayer()
        waitFor("the sprayer's screen after pairing again") { shown() is SprayerDetailsFragment }
        // Only this one address is saved again.
        assertEquals(setOf(sprayer.macAddress), prefs.pairedDevices())
    }

    /**
     * From the dashboard: its firmware offer's OK opens the sprayer screen, whose update dialog holds the update back on a
     * low sprayer battery (the phone's at 50 %), showing it as the release notes do, and otherwise installs the downloaded file, closing once it is installed.
     */
    @Test
    fun theUpdateFoundOnTheDashboardIsOfferedOnTheSprayerScreenAndInstalledUnlessTheSprayersBatteryIsLow() {
        val server = backend.BackendServer.start(8089)
        try {
            chargePhone()
            // The battery is set to 9 before the start, so the sprayer screen finds it low.
            sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(9)
            val found = startWithTheUpdateOffered()
            // The update file that the dashboard downloads into filesDir; waiting for a non-zero
            // length makes sure it is on disk before OK is tapped.
            val file = java.io.File(activity.filesDir, "ioniq_ota_dfu.zip")
            waitFor { file.length() > 0 }
            // Takes an offer's positive button; it relies on the offer's dialog being an AndroidX
            // AlertDialog.
            val ok = { offer: MessageDialog -> (offer.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE) }
            tap(ok(found))
            val low = updateDialog(shown() as SprayerDetailsFragment).binding
            assertEquals(activity.getString(R.string.prefs_low_sprayer_battery_warning), low.warningText.text.toString())
            // At 9% the install button stays disabled, and tap() would fail on it.
            assertFalse(low.firstButton.isEnabled)
            // The update as the release notes show it, in a dialog inside its window.
            val firmware = server.store.firmware
            fun line(item: com.elvera.ioniq.ui.view.UpdateInfoItemView) = (item.getChildAt(0) as TextView).text.toString()
            // Compares the title, the creation date formatted through DateFormatter and the size
            // written as "<fileSize> kB" with the server's firmware record.
            assertEquals(listOf(activity.getString(R.string.prefs_update_available_title), DateFormatter.format(java.util.Date(firmware.createdAt)), "${firmware.fileSize} kB"),
                listOf(low.dialogTitle.text.toString(), line(low.dateCreated), line(low.fileSize)))
            // Each part must be visible in full inside the window.
            listOf(low.dialogTitle, low.warningText, low.firstButton, low.dismiss).forEach { assertSeen(it, whole = true) }

            // At 50%, the offer from the next launch should lead to an install.
            sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(50)
            activity = launch<MainActivity>()
            // The relaunched activity's own offer, read through its updateDialog property.
            waitFor { activity.updateDialog?.dialog != null }
            tap(ok(activity.updateDialog as MessageDialog))
            val dialog = updateDialog(shown() as SprayerDetailsFragment)
            // With the battery high enough, the warning content is not shown.
            assertFalse(dialog.binding.warningContent.isShown)
            tap(dialog.binding.firstButton)
            assertEquals(sprayer.macAddress, startedDfuService().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))

            // Completion dismisses the dialog; the idle lets the removal run before isAdded is
            // read.
            reportDfuProgress(sprayer.macAddress, DfuBaseService.PROGRESS_COMPLETED)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertFalse(dialog.isAdded)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theTutorialCardOpensTheSprayTutorial() {
        start(paired = true)
        tap(openDetails().binding.sprayTutorial.card)
        // The tap starts SprayTutorialActivity, which is checked through the started intent's
        // component rather than launched.
        assertEquals(SprayTutorialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
