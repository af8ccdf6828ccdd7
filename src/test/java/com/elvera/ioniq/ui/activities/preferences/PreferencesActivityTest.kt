package com.elvera.ioniq.ui.activities.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.google.firebase.analytics.FirebaseAnalytics
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer
import unnamed.AnalyticsLogger
import unnamed.AppKoinTest
import unnamed.ClosePreferences
import unnamed.FirmwareReleaseNotesFragment
import unnamed.FirmwareUpdateController
import unnamed.FirmwareUpdateHandler
import unnamed.FullReleaseNotes
import unnamed.PreferencesHolder
import unnamed.SchedulerProvider
import unnamed.SprayerBleConnection

@RunWith(RobolectricTestRunner::class)
class PreferencesActivityTest : AppKoinTest() {
    /** Jobs 37 and 38: the firmware's release notes open over the sprayer preferences and back closes them; a lost sprayer closes the preferences. */
    @Test
    fun releaseNotesOpenOverThePreferencesAndALostSprayerClosesThem() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("prefs_activity", Context.MODE_PRIVATE))
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(context))
        // The FirmwareUpdateController definition the app's Koin modules are to hold.
        loadKoinModules(module {
            viewModel { FirmwareUpdateController(SprayerBleConnection(SchedulerProvider(), prefs, FakeSprayer().client), FirmwareUpdateHandler(prefs, analytics), analytics) }
        })
        val sprayer = PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01")
        // As PreferencesClickListener opens the preferences.
        val intent = Intent(context, PreferencesActivity::class.java)
            .putExtra("prefs sprayer data", sprayer).putExtra("prefs current version", 1.4f)
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java, intent).setup().get()
        val events = activity.getViewModel<FirmwareUpdateController>().getEvents()

        val update = FirmwareUpdateResponse(releaseNotes = "Faster pairing", updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        events.value = FullReleaseNotes(update, sprayer)
        activity.supportFragmentManager.executePendingTransactions()
        val notes = activity.supportFragmentManager.findFragmentById(R.id.preferencesContainer)
        assertTrue(notes is FirmwareReleaseNotesFragment)
        assertEquals("Faster pairing", notes!!.requireView().findViewById<android.widget.TextView>(R.id.releaseNotes)!!.text.toString())
        assertEquals("Version 1.5", activity.binding.toolbarTitle.text.toString())
        assertEquals(View.GONE, activity.binding.toolbarIcon.visibility)

        activity.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(View.VISIBLE, activity.binding.toolbarIcon.visibility)
        assertEquals("", activity.binding.toolbarTitle.text.toString())

        events.value = ClosePreferences()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
