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
    fun theDfuInstallOfTheConnectedSprayerReportsItsEndWithTheVersionKept() {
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

        // The DFU service reports by local broadcasts (no Bluetooth GATT runs here): its percentage isn't taken as the
        // sprayer's firmware version; its end posts the version kept.
        controller.progress = 1.4f
        fun report(percent: Int) = LocalBroadcastManager.getInstance(context).sendBroadcastSync(Intent(DfuBaseService.BROADCAST_PROGRESS)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, sprayer.macAddress).putExtra(DfuBaseService.EXTRA_DATA, percent))
        report(42)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.4f, controller.progress)
        report(DfuBaseService.PROGRESS_COMPLETED)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.4f, (controller.getEvents().value as FirmwareUpdate).currentVersion)
    }
}
