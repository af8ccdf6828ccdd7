package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

// Jobs 40–42 by taps in SprayTutorialActivity (as the sprayer screen's tutorial card opens it), with a connected stand-in sprayer.
@RunWith(RobolectricTestRunner::class)
class SprayTutorialTapsTest : AppKoinTest() {

    @After
    fun stopAppKoin() {
        // Each test's App starts Koin again.
        stopKoin()
    }

    @Test
    fun personalDataStartSessionAndTheBodyMapsBackOpensItsGuidedSpraying() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val prefs = appPrefs()
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        var connected = false
        app<SprayerBleConnection>().connectSaved({ throw it }, { connected = true })
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SprayTutorialActivity::class.java, Intent(context, SprayTutorialActivity::class.java)).setup().get()
        fun shown(): Fragment? {
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.executePendingTransactions()
            return activity.supportFragmentManager.findFragmentById(R.id.container)
        }
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The intro video closes onto the personal data screen, which says what to enter.
        activity.onBackPressedDispatcher.onBackPressed()
        val data = shown() as SprayTutorialPersonalDataFragment
        assertEquals(context.getString(R.string.spray_tutorial_personal_data_message), data.requireView().findViewById<TextView>(R.id.setDataMsg)!!.text.toString())
        data.binding.firstInput.setText("180")
        data.binding.secondInput.setText("75")
        data.binding.nextButton.performClick()
        shown()
        (data.childFragmentManager.fragments.singleOrNull() as DialogFragment?)?.requireView()?.findViewById<Button>(R.id.btnConfirm)?.performClick()

        // The cartridge type comes from bytes whose layout the first commit does not give; it is set
        // through the view model, as its readings would set it.
        val start = shown() as SprayTutorialStartSessionFragment
        start.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        start.viewModel.refresh()
        assertTrue(start.binding.startButton.isEnabled)
        start.binding.startButton.performClick()

        val home = shown() as HomeFragment
        home.requireView().findViewById<View>(R.id.backView)!!.performClick()
        assertTrue(shown() is CartridgeFragment)
    }
}
