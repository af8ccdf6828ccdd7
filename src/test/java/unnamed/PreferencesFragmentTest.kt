package unnamed

import android.view.View
import android.widget.TextView
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class PreferencesFragmentTest : AppKoinTest() {

    /** The sprayer preferences as PreferencesClickListener opens them, with an update offered when [update] is given. */
    private fun open(update: FirmwareUpdateResponse?): PreferencesActivity {
        useSprayer(FakeSprayer())
        val extras = listOfNotNull("prefs sprayer data" to PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01"),
            "prefs current version" to 1.4f, update?.let { "prefs update data" to it })
        return launch(*extras.toTypedArray())
    }

    @Test
    fun sprayerPreferencesAreShownAndTheFirmwareItemOffersTheUpdate() {
        val host = open(null)
        val controller = host.getViewModel<FirmwareUpdateController>()
        fun text(id: Int) = host.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Battery: 64%", text(R.id.prefsBatteryPercentage))
        assertEquals("Liquid left: 23 ml", text(R.id.prefsLiquidLevel))
        assertEquals("C0:FF:EE:00:00:01", text(R.id.macAddress))

        host.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        assertEquals(PreferencesAction.OPEN_FIRMWARE, controller.getEvents().value)

        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        val offered = open(update)
        offered.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        val events = offered.getViewModel<FirmwareUpdateController>()
        assertEquals(FirmwareUpdate(update, 1.4f, events.sprayerPreferences), events.getEvents().value)
    }
}
