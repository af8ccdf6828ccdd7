/*
 * Checks how BatteryWarningFragment reacts to its view model's event LiveData. The dialog is shown
 * on the paired sprayer's screen under the tag the app uses. States are pushed by setting the
 * LiveData value, and the binding is read right after each one. A close event must then remove the
 * dialog from the screen's child fragment manager.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class BatteryWarningFragmentTest : AppKoinTest() {
    /** The sprayer's update dialog: a low sprayer or phone battery disables both update buttons and says which; a closed connection closes the dialog. */
    @Test
    fun lowBatteryDisablesTheUpdateButtonsAndSaysWhich() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        // Paired through the app's scan, so the dialog's view model finds its sprayer connected and stays open.
        val host = launch<MainActivity>()
        // Shown by the sprayer screen, as FirmwareDialogHandler shows it.
        val screen = host.pairSprayer()
        val dialog = BatteryWarningFragment()
        dialog.show(screen.childFragmentManager, "firmware_update_dialog")
        // Runs the show transaction now so the dialog's view and binding exist before they are
        // read.
        screen.childFragmentManager.executePendingTransactions()
        val binding = dialog.binding

        fun warn(warning: BatteryLowWarning) {
            // Setting a LiveData value on the main thread notifies active observers at once, so
            // the binding can be checked straight after each call.
            dialog.viewModel.eventLiveData.value = BatteryWarningState(BluetoothSprayerData().apply { batteryLowWarning = warning })
        }
        warn(BatteryLowWarning.Sprayer)
        // Either button still being enabled fails the check.
        assertFalse(binding.firstButton.isEnabled || binding.secondButton.isEnabled)
        assertEquals(View.VISIBLE, binding.warningContent.visibility)
        assertEquals(host.getString(R.string.prefs_low_sprayer_battery_warning), binding.warningText.text.toString())
        warn(BatteryLowWarning.Mobile)
        assertEquals(host.getString(R.string.prefs_low_mobile_battery_warning), binding.warningText.text.toString())
        // None must enable both buttons again and hide the warning block entirely.
        warn(BatteryLowWarning.None)
        assertTrue(binding.firstButton.isEnabled && binding.secondButton.isEnabled)
        assertEquals(View.GONE, binding.warningContent.visibility)

        dialog.viewModel.eventLiveData.value = FirmwareDialogCloseEvent
        // The looper and pending transactions are run so any dismissal queued by the close event
        // has completed before the tag is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        screen.childFragmentManager.executePendingTransactions()
        assertNull(screen.childFragmentManager.findFragmentByTag("firmware_update_dialog"))
    }
}
