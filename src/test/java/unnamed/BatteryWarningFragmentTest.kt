package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class BatteryWarningFragmentTest : AppKoinTest() {
    /** Job 38's update dialog: a low sprayer or phone battery disables both update buttons and says which; a closed connection closes the dialog. */
    @Test
    fun lowBatteryDisablesTheUpdateButtonsAndSaysWhich() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("battery_warning", Context.MODE_PRIVATE))
        val sprayer = FakeSprayer()
        val connection = SprayerBleConnection(SchedulerProvider(), prefs, sprayer.client)
        // The FirmwareUpdateViewModel definition the app's Koin modules are to hold, on the stand-in sprayer.
        loadKoinModules(module { viewModel { firmwareUpdateViewModel(context, prefs, sprayer.client, connection) } })
        // A paired, connected sprayer, so the dialog stays open when it starts.
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Shown by the sprayer screen, whose view model it shares, as FirmwareDialogHandler shows it.
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val screen = Fragment()
        host.showFragment(screen, addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        val dialog = BatteryWarningFragment()
        dialog.show(screen.childFragmentManager, "firmware_update_dialog")
        screen.childFragmentManager.executePendingTransactions()
        val binding = dialog.binding

        fun warn(warning: BatteryLowWarning) {
            dialog.viewModel.eventLiveData.value = BatteryWarningState(BluetoothSprayerData().apply { batteryLowWarning = warning })
        }
        warn(BatteryLowWarning.Sprayer)
        assertFalse(binding.firstButton.isEnabled || binding.secondButton.isEnabled)
        assertEquals(View.VISIBLE, binding.warningContent.visibility)
        assertEquals(host.getString(R.string.prefs_low_sprayer_battery_warning), binding.warningText.text.toString())
        warn(BatteryLowWarning.Mobile)
        assertEquals(host.getString(R.string.prefs_low_mobile_battery_warning), binding.warningText.text.toString())
        warn(BatteryLowWarning.None)
        assertTrue(binding.firstButton.isEnabled && binding.secondButton.isEnabled)
        assertEquals(View.GONE, binding.warningContent.visibility)

        dialog.viewModel.eventLiveData.value = FirmwareDialogCloseEvent
        shadowOf(Looper.getMainLooper()).idle()
        screen.childFragmentManager.executePendingTransactions()
        assertNull(screen.childFragmentManager.findFragmentByTag("firmware_update_dialog"))
    }
}
