/*
 * Exercises the preferences screen opened with sprayer data, a current firmware version and, in
 * the first test, an available update. It moves from the firmware screen to the release notes and
 * back, checking the toolbar title and icon at each step, then taps the notes' update button and
 * expects the activity to finish as cancelled. The second test checks that the toolbar's close
 * button finishes with RESULT_CANCELED and that its back arrow also finishes. Fragments are
 * swapped inside one activity, so each check reads whichever fragment shown() currently reports.
 */
package com.elvera.ioniq.ui.activities.preferences

import android.app.Activity
import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer
import unnamed.tap
import unnamed.AppKoinTest
import unnamed.chargePhone
import unnamed.FirmwareReleaseNotesFragment
import unnamed.FirmwareUpdateFragment
import unnamed.launch
import unnamed.shown
import unnamed.useSprayer

@RunWith(RobolectricTestRunner::class)
class PreferencesActivityTest : AppKoinTest() {
    /** Jobs 37 and 38: the firmware screen's Read more opens the release notes, whose back arrow goes back; their update without a connected sprayer closes the preferences. */
    @Test
    fun readMoreOpensTheReleaseNotesAndTheirUpdateWithoutTheSprayerClosesThePreferences() {
        // A FakeSprayer is installed in place of the real sprayer connection, and the test never
        // connects it.
        useSprayer(FakeSprayer())
        // The phone's battery at 50 %, so that a low one doesn't hold the update back.
        chargePhone()
        val update = FirmwareUpdateResponse(releaseNotes = "Faster pairing", updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        // As PreferencesClickListener opens the preferences with the update found.
        val activity = launch<PreferencesActivity>("prefs sprayer data" to PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"),
            "prefs current version" to 1.4f, "prefs update data" to update)
        tap(activity.findViewById<View>(R.id.firmwareUpdate)!!)
        // Kept as a function because the notes are opened twice, once for the toolbar checks and
        // again after the back arrow has returned to the firmware screen.
        fun readMore(): FirmwareReleaseNotesFragment {
            activity.shown()
            tap(activity.findViewById<View>(R.id.readMore)!!)
            return activity.shown() as FirmwareReleaseNotesFragment
        }

        val notes = readMore()
        assertEquals("Faster pairing", notes.requireView().findViewById<android.widget.TextView>(R.id.releaseNotes)!!.text.toString())
        // The toolbar title is built from the update's firmwareVersion, so 1.5f reads as "Version
        // 1.5", and the toolbar icon is hidden while the notes are shown.
        assertEquals("Version 1.5", activity.binding.toolbarTitle.text.toString())
        assertEquals(View.GONE, activity.binding.toolbarIcon.visibility)

        // The toolbar's back arrow goes back from the notes to the firmware screen.
        tap(activity.binding.btnRetry)
        assertTrue(activity.shown() is FirmwareUpdateFragment)
        // Going back restores the firmware screen's toolbar: its icon shows again and the title
        // returns to the preferences title.
        assertEquals(View.VISIBLE, activity.binding.toolbarIcon.visibility)
        assertEquals(activity.getString(R.string.prefs_toolbar_title), activity.binding.toolbarTitle.text.toString())

        // The notes' update, with no sprayer connected, closes the preferences.
        tap(readMore().binding.updateButton)
        // The finish is posted rather than done during the tap, so the looper is drained before
        // isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** The toolbar's close leaves the preferences as cancelled; its back arrow goes out of them. */
    @Test
    fun toolbarCloseCancelsAndBackArrowLeaves() {
        useSprayer(FakeSprayer())
        // Typed as Serializable pairs so that the same array can be spread into both launches.
        val extras = arrayOf<Pair<String, java.io.Serializable>>("prefs sprayer data" to PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"), "prefs current version" to 1.4f)
        val closed = launch<PreferencesActivity>(*extras)
        tap(closed.binding.cancel)
        assertTrue(closed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)

        val left = launch<PreferencesActivity>(*extras)
        // Unlike the close button, only finishing is asserted here, not the result code.
        tap(left.binding.btnRetry)
        assertTrue(left.isFinishing)
    }
}
