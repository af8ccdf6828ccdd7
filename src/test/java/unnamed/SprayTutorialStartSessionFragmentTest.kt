package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.spraytutorial.BodyParts
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayTutorialStartSessionFragmentTest : AppKoinTest() {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs by lazy { appPrefs() }
    private val sprayer = FakeSprayer()
    private val connection by lazy { app<SprayerBleConnection>() }
    private lateinit var handler: SprayTutorialPersonalDataHandler
    private lateinit var host: SprayTutorialActivity

    /** The start session screen as the personal data screen's next opens it. */
    private fun open(): SprayTutorialStartSessionFragment {
        useSprayer(sprayer)
        handler = app()
        host = openSprayTutorial()
        val data = host.screen<SprayTutorialPersonalDataFragment>().binding
        data.firstInput.setText("172")
        data.secondInput.setText("64")
        data.nextButton.performClick()
        idle()
        return host.screen()
    }

    private fun idle() {
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Without a sprayer the start waits; once a sprayer with a tan cartridge is connected, start
     * keeps the chosen dosage and the body map follows, where the torso is picked.
     */
    @Test
    fun startWaitsForTheSprayerThenKeepsTheDosageAndTheBodyMapPicksTheTorso() {
        val fragment = open()
        val binding = fragment.binding
        assertFalse(binding.startButton.isEnabled)
        assertEquals(context.getString(R.string.tutorial_disconnected_error), binding.statusText.text.toString())
        assertEquals(View.GONE, binding.cartridgeGroup.visibility)
        binding.seekBar.max = 20
        binding.seekBar.progress = 19
        assertEquals(View.VISIBLE, binding.sunProtectionDisclaimer.visibility)

        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        fragment.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        fragment.viewModel.refresh()

        assertTrue(binding.startButton.isEnabled)
        assertEquals(View.VISIBLE, binding.cartridgeGroup.visibility)
        assertEquals(10, binding.seekBar.max)

        binding.seekBar.progress = 7
        binding.startButton.performClick()
        idle()
        val home = host.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        assertEquals(7, handler.getSliderValue(CartridgeType.IQ_TAN_2))

        home.requireView().findViewById<View>(R.id.torsoView)!!.performClick()
        assertEquals(BodyParts.Torso, handler.bodyPart)
    }

    /** A paired sprayer that is on is connected as the tutorial opens: the start session asks to check its unknown cartridge. */
    @Test
    fun thePairedSprayerIsConnectedAsTheTutorialOpens() {
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        val binding = open().binding
        val deadline = System.currentTimeMillis() + 5000
        while (!connection.isConnected() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        idle()
        assertEquals(context.getString(R.string.spraying_tutorial_cartridge_error), binding.statusText.text.toString())
        assertFalse(binding.startButton.isEnabled)
    }
}
