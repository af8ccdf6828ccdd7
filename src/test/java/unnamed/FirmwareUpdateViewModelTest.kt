/*
 * Drives the view model of the firmware update dialog, taken from the sprayer screen that pairing
 * ends on. After an aborted install drops the connection, start() posts a close event, sets the
 * low_liquid_level preference and reconnects the saved sprayer. Two sprayer notifications, a byte
 * of 5 and a byte of 1, then leave the sprayer battery at 5 and raise the sprayer low-battery
 * warning, while the dialog state keeps the assigned update. Switching the sprayer off posts the
 * close event again and clears the warning.
 */
package unnamed

import android.os.Looper
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateViewModelTest : AppKoinTest() {

    @Test
    fun theUpdateDialogWarnsOfTheSprayersLowBatteryAndClosesWhenItSwitchesOff() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val prefs = appPrefs()
        // The update dialog's view model is the one of the sprayer screen that pairing ends on.
        val screen = launch<MainActivity>().pairSprayer()
        val viewModel = screen.firmwareViewModel
        // An aborted install ends the connection (the DFU service's report to the sprayer screen).
        screen.onFirmwareUpdateAborted()

        // Not connected: the dialog closes while the view model connects the saved sprayer itself.
        viewModel.start()
        assertEquals(FirmwareDialogCloseEvent, viewModel.eventLiveData.value)
        assertTrue(prefs.sharedPreferences.getBoolean("low_liquid_level", false))
        // The notifications below need the view model's own reconnect, so the test waits for
        // wasConnected.
        waitFor { viewModel.wasConnected }

        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        viewModel.updateResponse = update
        // With the phone at 80, the warning expected below is the sprayer's.
        viewModel.mobileBatteryLevel = 80
        sprayer.notify("5d51", byteArrayOf(5))
        sprayer.notify("5d54", byteArrayOf(1))
        // Idling runs the work the notifications posted to the main looper before the values are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, viewModel.sprayerBatteryLevel)
        assertEquals(BatteryLowWarning.Sprayer, viewModel.sprayerData.batteryLowWarning)
        assertEquals(update, viewModel.dialogState.value!!.firmwareUpdateResponse)
        assertTrue(viewModel.eventLiveData.value is SprayerDataEvent)

        // The lost connection reaches handleError through the notifications' errors: the dialog closes.
        sprayer.switchOff()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FirmwareDialogCloseEvent, viewModel.eventLiveData.value)
        assertEquals(BatteryLowWarning.None, viewModel.sprayerData.batteryLowWarning)
    }
}
