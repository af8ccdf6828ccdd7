/*
 * Follows a firmware install through FirmwareUpdateController. With no connected sprayer, starting
 * the install only posts ClosePreferences. After pairing, it starts the DFU service for the
 * sprayer's MAC address with the path of the downloaded package. Progress reports from the service
 * are then fed in. A percentage must leave the controller's progress value alone, and the
 * completed report must post a FirmwareUpdate event carrying the value held in progress as its
 * current version.
 */
package unnamed

import android.os.Looper
import com.elvera.ioniq.ui.activities.main.MainActivity
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class FirmwareInstallTest : AppKoinTest() {

    @Test
    fun theDfuInstallOfTheConnectedSprayerReportsItsEndWithTheVersionKept() {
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

        // The DFU service's percentage isn't taken as the sprayer's firmware version; its end posts the version kept.
        controller.progress = 1.4f
        reportDfuProgress(sprayer.macAddress, 42)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.4f, controller.progress)
        // PROGRESS_COMPLETED is the DFU library's marker for the end, not a percentage.
        reportDfuProgress(sprayer.macAddress, DfuBaseService.PROGRESS_COMPLETED)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.4f, (controller.getEvents().value as FirmwareUpdate).currentVersion)
    }
}
