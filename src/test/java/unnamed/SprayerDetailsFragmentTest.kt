/*
 * Tests the sprayer details screen that pairing through MainActivity with a FakeSprayer ends on.
 * One test pushes SprayerDataState values straight into the fragment's view model. It checks how
 * the liquid level is formatted and how cartridge errors replace the cartridge button text. The
 * others use the sprayer's switchOff, advertising flag and notifications to check the disconnected
 * display and reconnection, including after a fresh launch. Text is read from the activity's views
 * once the main looper or waitFor has let posted updates run.
 */
package unnamed

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.CartridgeData
import com.elvera.ioniq.model.bluetooth.SprayerErrors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerDetailsFragmentTest : AppKoinTest() {

    private val sprayer = FakeSprayer()

    /** The saved sprayer's screen as pairing through the app ends on it. */
    private fun openDetails(): MainActivity {
        useSprayer(sprayer)
        val host = launch<MainActivity>()
        host.pairSprayer()
        return host
    }

    @Test
    fun theLiquidLevelRoundsUpAndACartridgeErrorReplacesTheCartridgeName() {
        val host = openDetails()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.mainContainer) as SprayerDetailsFragment
        shadowOf(Looper.getMainLooper()).idle()
        // Local helper: it builds sprayer data with only a liquid level and a cartridge error,
        // sets it as the current state, and returns the remaining-liquid text paired with the
        // cartridge button text.
        fun show(level: Float, error: CartridgeError = CartridgeError.DEFAULT): Pair<String, String> {
            val data = BluetoothSprayerData(cartridge = CartridgeData(liquidLevel = level), errors = SprayerErrors(cartridgeError = error))
            fragment.viewModel.sprayerState.value = SprayerDataState(data)
            return host.findViewById<TextView>(R.id.remainingLiquid)!!.text.toString() to
                host.findViewById<Button>(R.id.cartridgeButton)!!.text.toString()
        }

        assertEquals("0 ml", show(0f).first)
        // Worked examples: 0 reads "0 ml", 0.2 falls under five and reads "< 5 ml", and 12.1 is
        // rounded up to "13 ml" rather than to the nearest 12.
        assertEquals("< 5 ml", show(0.2f).first)
        assertEquals("13 ml", show(12.1f).first)
        // A wrong-cartridge error replaces the button text even though the level of 20 is a normal
        // reading.
        assertEquals(host.getString(R.string.sprayer_details_wrong_cartridge), show(20f, CartridgeError.WRONG_CARTRIDGE).second)
        // A missing cartridge also clears the readings.
        assertEquals("- - - -" to host.getString(R.string.sprayer_details_no_cartridge), show(20f, CartridgeError.NO_CARTRIDGE))
    }

    /** Switched off on its screen, the sprayer shows disconnected; switched on, the screen's scan finds it and connects it again. */
    @Test
    fun aSprayerSwitchedOffShowsDisconnectedAndConnectsAgainWhenOn() {
        val host = openDetails()
        val fragment = host.shown() as SprayerDetailsFragment
        sprayer.notify("5d51", byteArrayOf(83))
        waitFor { fragment.binding.battery.percentText.text.toString() == "83%" }

        sprayer.switchOff()
        val disconnected = host.getString(R.string.sprayer_details_disconnected_text)
        // The disconnect reaches the screen asynchronously, so the test waits until the preset
        // name shows the disconnected text.
        waitFor { host.findViewById<TextView>(R.id.presetName)!!.text.toString() == disconnected }
        assertEquals(disconnected, host.findViewById<TextView>(R.id.presetName)!!.text.toString())
        assertFalse(app<SprayerBleConnection>().isConnected())

        // Advertising again lets the screen's scan find the sprayer. A reading of 42 after the
        // earlier 83 shows that notifications arrive once more.
        sprayer.advertising = true
        sprayer.notify("5d51", byteArrayOf(42))
        waitFor { fragment.binding.battery.percentText.text.toString() == "42%" }
        assertEquals("42%", fragment.binding.battery.percentText.text.toString())
    }

    /** At the next start, with the saved sprayer switched off, the dashboard's sprayer status opens its screen showing it disconnected. */
    @Test
    fun theSavedSprayerSwitchedOffShowsDisconnectedAtTheNextStart() {
        // The first launch pairs and saves the sprayer; switching it off before the second launch
        // means the new MainActivity cannot connect.
        openDetails()
        sprayer.switchOff()
        val host = launch<MainActivity>()
        tap((host.shown() as DashboardFragment).binding.sprayerStatus)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(host.getString(R.string.sprayer_details_disconnected_text), host.findViewById<TextView>(R.id.presetName)!!.text.toString())
        // With no connection there is no cartridge reading, so the button shows the no-cartridge
        // text.
        assertEquals(host.getString(R.string.sprayer_details_no_cartridge), host.findViewById<Button>(R.id.cartridgeButton)!!.text.toString())
    }
}
