package unnamed

import android.app.Application
import android.content.Context
import android.os.Looper
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sprayer.FakeSprayer

// A plain Application: App starts Koin, which may run only once in this JVM (AppStartTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareUpdateViewModelTest {

    @Test
    fun theUpdateDialogClosesWithoutASprayerAndWarnsOfItsLowBattery() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("firmware_dialog", Context.MODE_PRIVATE))
        val sprayer = FakeSprayer()
        val connection = SprayerBleConnection(SchedulerProvider(), prefs, sprayer.client)
        val viewModel = firmwareUpdateViewModel(context, prefs, sprayer.client, connection)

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
