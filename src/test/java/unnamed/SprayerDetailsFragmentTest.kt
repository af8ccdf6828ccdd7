package unnamed

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import com.elvera.ioniq.firmwareupdate.DfuService
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.CartridgeData
import com.elvera.ioniq.model.bluetooth.SprayerErrors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerDetailsFragmentTest : AppKoinTest() {

    private val sprayer = FakeSprayer()

    /** The sprayer tab of the main screen, as the bottom navigation's sprayer item opens it (MainActivity.showMainFragment). */
    private fun openDetails(fixBrickedSprayer: Boolean = false, paired: Boolean = true): MainActivity {
        useSprayer(sprayer)
        appPrefs().sharedPreferences.edit().putStringSet("paired_devices", if (paired) setOf(sprayer.macAddress) else emptySet()).commit()
        val host = launch<MainActivity>()
        host.showMainFragment(fixBrickedSprayer)
        host.supportFragmentManager.executePendingTransactions()
        return host
    }

    @Test
    fun theSavedSprayerIsConnectedAndItsBatteryAndCartridgeAreShown() {
        // Battery level 57 % (first byte of 5D51); the sprayer is the one paired before.
        sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(57)
        val host = openDetails()

        val percent = host.findViewById<TextView>(R.id.percentText)!!
        val deadline = System.currentTimeMillis() + 5000
        while (percent.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("57%", percent.text.toString())
        assertEquals("0 ml", host.findViewById<TextView>(R.id.remainingLiquid)!!.text.toString())
        assertEquals(host.getString(CartridgeType.UNKNOWN.nameRes), host.findViewById<Button>(R.id.cartridgeButton)!!.text.toString())
    }

    @Test
    fun theLiquidLevelRoundsUpAndACartridgeErrorReplacesTheCartridgeName() {
        val host = openDetails()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.mainContainer) as SprayerDetailsFragment
        shadowOf(Looper.getMainLooper()).idle()
        fun show(level: Float, error: CartridgeError = CartridgeError.DEFAULT): Pair<String, String> {
            val data = BluetoothSprayerData(cartridge = CartridgeData(liquidLevel = level), errors = SprayerErrors(cartridgeError = error))
            fragment.viewModel.sprayerState.value = SprayerDataState(data)
            return host.findViewById<TextView>(R.id.remainingLiquid)!!.text.toString() to
                host.findViewById<Button>(R.id.cartridgeButton)!!.text.toString()
        }

        assertEquals("0 ml", show(0f).first)
        assertEquals("< 5 ml", show(0.2f).first)
        assertEquals("13 ml", show(12.1f).first)
        assertEquals(host.getString(R.string.sprayer_details_wrong_cartridge), show(20f, CartridgeError.WRONG_CARTRIDGE).second)
        // A missing cartridge also clears the readings.
        assertEquals("- - - -" to host.getString(R.string.sprayer_details_no_cartridge), show(20f, CartridgeError.NO_CARTRIDGE))
    }

    @Test
    fun aBrickedSprayerIsFoundAndItsFirmwareInstalled() {
        val host = openDetails(fixBrickedSprayer = true)
        val fragment = host.supportFragmentManager.findFragmentById(R.id.mainContainer) as SprayerDetailsFragment
        val deadline = System.currentTimeMillis() + 5000
        while (fragment.progressDialog == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val dfu = shadowOf(host.application).nextStartedService
        assertEquals(DfuService::class.java.name, dfu.component!!.className)
        assertEquals(sprayer.macAddress, dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"))
        fragment.childFragmentManager.executePendingTransactions()
        assertTrue(fragment.childFragmentManager.fragments.single() is FirmwareUpdateProgressDialog)
    }

    @Test
    fun withoutASprayerTheScreenShowsItDisconnected() {
        sprayer.advertising = false
        val host = openDetails(paired = false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(host.getString(R.string.sprayer_details_disconnected_text), host.findViewById<TextView>(R.id.presetName)!!.text.toString())
        assertEquals(host.getString(R.string.sprayer_details_no_cartridge), host.findViewById<Button>(R.id.cartridgeButton)!!.text.toString())
    }
}
