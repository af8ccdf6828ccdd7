package unnamed

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.ioniq.R
import com.polidea.rxandroidble2.RxBleClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerDetailsFragmentTest : AppKoinTest() {

    @Test
    fun theSavedSprayerIsConnectedAndItsBatteryAndCartridgeAreShown() {
        val sprayer = FakeSprayer()
        // Battery level 57 % (first byte of 5D51); the sprayer is the one paired before.
        sprayer.values[FakeSprayer.uuid("5d51")] = byteArrayOf(57)
        loadKoinModules(module { single<RxBleClient> { sprayer.client } })
        val prefs = GlobalContext.get().get<DeviceApi>() as PreferencesHolder
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()

        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(SprayerDetailsFragment.newInstance(false), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()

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
}
