package unnamed

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.elvera.ioniq.App
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvera.ioniq.firmwareupdate.DfuService
import com.google.firebase.analytics.FirebaseAnalytics
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sprayer.FakeSprayer

// A plain Application (App starts Koin, once per JVM), standing in as App.instance for its files.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareInstallTest {

    @Test
    fun theDfuInstallOfTheConnectedSprayerReportsItsProgress() {
        val context: Context = RuntimeEnvironment.getApplication()
        App.instance = App().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }.invoke(it, context)
        }
        val prefs = PreferencesHolder(context.getSharedPreferences("firmware_install", Context.MODE_PRIVATE))
        val sprayer = FakeSprayer()
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(context))
        val connection = SprayerBleConnection(SchedulerProvider(), prefs, sprayer.client)
        val controller = FirmwareUpdateController(connection, FirmwareUpdateHandler(prefs, analytics), analytics)

        controller.startFirmwareUpdate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.getEvents().value is ClosePreferences)

        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
