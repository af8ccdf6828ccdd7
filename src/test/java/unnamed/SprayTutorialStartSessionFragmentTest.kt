/*
 * Reaches the spray tutorial's start session screen as a user would: by entering height 172 and
 * weight 64 on the personal data screen and tapping next. The tests then check how the screen
 * reacts to the sprayer. Without pairing, start stays disabled and the disconnected text shows.
 * With pairing, the sprayer data set on the view model plus refresh() decide whether start is
 * enabled, the seek bar's range, and the dosage the handler keeps per cartridge type. The handler
 * comes from the app's container, so the value the fragment saves can be read back.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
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
    /**
     * One FakeSprayer per test instance; open() installs it before the activity is built.
     */
    private val sprayer = FakeSprayer()
    private lateinit var handler: SprayTutorialPersonalDataHandler
    private lateinit var host: SprayTutorialActivity

    /** The start session screen as the personal data screen's next opens it; [paired]: the sprayer paired through the app. */
    private fun open(paired: Boolean = false): SprayTutorialStartSessionFragment {
        useSprayer(sprayer)
        // The handler is fetched from the app's container before the screens open. The dosage
        // assertion reads it back after start.
        handler = app()
        host = openSprayTutorial(paired)
        val data = host.screen<SprayTutorialPersonalDataFragment>().binding
        data.firstInput.setText("172")
        // With both values filled in, next leads straight to the start session screen that
        // screen() returns below.
        data.secondInput.setText("64")
        tap(data.nextButton)
        idle()
        // The type argument of screen() is inferred from the return type,
        // SprayTutorialStartSessionFragment.
        return host.screen()
    }

    private fun idle() {
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Without a sprayer the start waits, and a high dosage shows the sun protection disclaimer. */
    @Test
    fun withoutTheSprayerTheStartWaits() {
        val binding = open().binding
        assertFalse(binding.startButton.isEnabled)
        assertEquals(context.getString(R.string.tutorial_disconnected_error), binding.statusText.text.toString())
        assertEquals(View.GONE, binding.cartridgeGroup.visibility)
        // With max 20, progress 19 sits at the top of the range, the high dosage for which the
        // disclaimer must become visible.
        binding.seekBar.max = 20
        binding.seekBar.progress = 19
        assertEquals(View.VISIBLE, binding.sunProtectionDisclaimer.visibility)
    }

    /**
     * The paired sprayer shows connected: its unknown cartridge is to be checked; with a tan
     * cartridge, start keeps the chosen dosage and the body map follows.
     */
    @Test
    fun withThePairedSprayerStartKeepsTheDosageAndTheBodyMapFollows() {
        val fragment = open(paired = true)
        val binding = fragment.binding
        assertEquals(context.getString(R.string.spraying_tutorial_cartridge_error), binding.statusText.text.toString())
        assertFalse(binding.startButton.isEnabled)

        // A tan cartridge type is set directly on the view model, and refresh() redraws the
        // screen. Start then becomes enabled and the seek bar's range changes to 0 to 10.
        fragment.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        fragment.viewModel.refresh()
        assertTrue(binding.startButton.isEnabled)
        assertEquals(View.VISIBLE, binding.cartridgeGroup.visibility)
        assertEquals(10, binding.seekBar.max)

        binding.seekBar.progress = 7
        tap(binding.startButton)
        idle()
        assertTrue(host.screen<androidx.fragment.app.Fragment>() is HomeFragment)
        // The chosen progress 7 is stored under the cartridge type, so reading it back for
        // IQ_TAN_2 gives 7.
        assertEquals(7, handler.getSliderValue(CartridgeType.IQ_TAN_2))
    }
}
