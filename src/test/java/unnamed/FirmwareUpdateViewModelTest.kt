package unnamed

import android.os.Looper
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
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
    fun theUpdateDialogClosesWithoutASprayerAndWarnsOfItsLowBattery() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val prefs = appPrefs()
        val connection = app<SprayerBleConnection>()
        val viewModel = app<FirmwareUpdateViewModel>()

        // No sprayer paired: the dialog closes and the reconnection fails quietly.
        viewModel.start()
        assertEquals(FirmwareDialogCloseEvent, viewModel.eventLiveData.value)
        assertTrue(prefs.sharedPreferences.getBoolean("low_liquid_level", false))

        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        viewModel.start()
        assertTrue(viewModel.eventLiveData.value is SprayerDataEvent)

        val update = FirmwareUpdateResponse(updateName = "IONIQ 1.5", firmwareVersion = 1.5f)
        viewModel.updateResponse = update
        viewModel.mobileBatteryLevel = 80
        sprayer.notify("5d51", byteArrayOf(5))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5, viewModel.sprayerBatteryLevel)
        assertEquals(BatteryLowWarning.Sprayer, viewModel.sprayerData.batteryLowWarning)
        assertEquals(update, viewModel.dialogState.value!!.firmwareUpdateResponse)
    }
}
