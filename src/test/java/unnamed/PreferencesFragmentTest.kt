package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.google.firebase.analytics.FirebaseAnalytics
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class PreferencesFragmentTest : AppKoinTest() {

    @Test
    fun sprayerPreferencesAreShownAndTheFirmwareItemOffersTheUpdate() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("sprayer_prefs", Context.MODE_PRIVATE))
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(context))
        // The FirmwareUpdateController definition the app's Koin modules are to hold.
        loadKoinModules(module {
            viewModel { FirmwareUpdateController(SprayerBleConnection(SchedulerProvider(), prefs, FakeSprayer().client), FirmwareUpdateHandler(prefs, analytics), analytics) }
        })
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // Set as PreferencesActivity sets it from PreferencesClickListener's extras.
        val controller = host.getViewModel<FirmwareUpdateController>()
        controller.sprayerPreferences = PreferencesSprayerData(64, 23, "HW 2", "C0:FF:EE:00:00:01")
        controller.progress = 1.4f

        host.showFragment(PreferencesFragment.newInstance(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        fun text(id: Int) = host.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Battery: 64%", text(R.id.prefsBatteryPercentage))
        assertEquals("Liquid left: 23 ml", text(R.id.prefsLiquidLevel))
        assertEquals("C0:FF:EE:00:00:01", text(R.id.macAddress))

        host.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        assertEquals(PreferencesAction.OPEN_FIRMWARE, controller.getEvents().value)

        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        controller.firmwareUpdateResponse = update
        host.showFragment(PreferencesFragment.newInstance(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        host.findViewById<View>(R.id.firmwareUpdate)!!.performClick()
        assertEquals(FirmwareUpdate(update, 1.4f, controller.sprayerPreferences), controller.getEvents().value)
    }
}
