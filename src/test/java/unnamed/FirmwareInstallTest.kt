package unnamed

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvera.ioniq.ui.activities.main.MainActivity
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
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val main = launch<MainActivity>()
        val controller = app<FirmwareUpdateController>()

        controller.startFirmwareUpdate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getEvents().value is ClosePreferences)

        // Paired through the app, which connects it.
        main.pairSprayer()
        controller.startFirmwareUpdate()
        val started = startedDfuService()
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
