package unnamed

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvera.ioniq.firmwareupdate.DfuService
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class FirmwareInstallTest : AppKoinTest() {

    @Test
    fun theDfuInstallOfTheConnectedSprayerReportsItsProgress() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = appPrefs()
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        val connection = app<SprayerBleConnection>()
        val controller = app<FirmwareUpdateController>()

        controller.startFirmwareUpdate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getEvents().value is ClosePreferences)

        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        waitFor(5000) { connected }
        controller.startFirmwareUpdate()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(DfuService::class.java.name, started.component!!.className)
        assertEquals(sprayer.macAddress, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        assertTrue(started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)!!.endsWith("ioniq_ota_dfu.zip"))

        // The DFU service reports its progress by local broadcasts; no Bluetooth GATT runs here.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(Intent(DfuBaseService.BROADCAST_PROGRESS)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, sprayer.macAddress)
            .putExtra(DfuBaseService.EXTRA_DATA, 42))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42f, (controller.getEvents().value as FirmwareUpdate).currentVersion)
    }
}
