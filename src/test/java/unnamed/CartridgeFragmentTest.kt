package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.spraytutorial.BodyParts
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class CartridgeFragmentTest : AppKoinTest() {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs by lazy { appPrefs() }
    private val sprayer = FakeSprayer()
    private val connection by lazy { useSprayer(sprayer); app<SprayerBleConnection>() }
    private lateinit var handler: SprayTutorialPersonalDataHandler
    private lateinit var host: SprayTutorialActivity


    private fun idle() {
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The body map with a tan cartridge in the sprayer; its torso tap opens the guided spraying. */
    private fun sprayTorso(): CartridgeFragment {
        connection
        handler = app()
        // The body map in the spray tutorial, as the start session's start button opens it.
        host = openSprayTutorial()
        FragmentNavigator.replaceFragment(host, R.id.container, HomeFragment())
        idle()
        val home = host.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        home.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        home.viewModel.refresh()
        home.requireView().findViewById<View>(R.id.torsoView)!!.performClick()
        idle()
        val guided = host.supportFragmentManager.findFragmentById(R.id.container) as CartridgeFragment
        assertSame(home.viewModel, guided.viewModel)
        return guided
    }

    /**
     * With a connected sprayer, the torso's guided spraying shows its video; once spraying is
     * confirmed and its time is over, done shows the torso's result and names the back as next,
     * which the next button then opens.
     */
    @Test
    fun torsoIsSprayedThenTheBackFollows() {
        prefs.sharedPreferences.edit().putStringSet("paired_devices", setOf(sprayer.macAddress)).commit()
        var connected = false
        connection.connectSaved({ throw it }, { connected = true })
        val deadline = System.currentTimeMillis() + 5000
        while (!connected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val guided = sprayTorso()
        val binding = guided.binding
        assertEquals(BodyParts.Torso, handler.bodyPart)
        assertEquals("Spraying: ${context.getString(R.string.front_title)}", binding.screenTitle.text.toString())
        assertTrue(guided.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/${R.raw.front_tan}"))
        assertEquals(View.INVISIBLE, binding.sprayingLayout.completeButton.visibility)

        binding.buttonConfirmSprayingStarted.performClick()
        idle()
        assertEquals(View.GONE, binding.buttonConfirmSprayingStarted.visibility)
        assertEquals(View.VISIBLE, binding.sprayingLayout.completeButton.visibility)

        binding.sprayingLayout.completeButton.performClick()
        idle()
        assertEquals(View.VISIBLE, binding.sprayLayout.contentLayout.visibility)
        assertEquals(context.getString(R.string.tutorial_success_front_title), binding.screenTitle.text.toString())
        assertEquals("Well done, Stranger!", binding.header.titleText.text.toString())
        assertEquals("Next: ${context.getString(R.string.back_title)}", binding.successLayout.nextButton.text.toString())

        binding.successLayout.nextButton.performClick()
        idle()
        assertEquals(BodyParts.Back, handler.bodyPart)
        assertEquals("Spraying: ${context.getString(R.string.back_title)}", binding.screenTitle.text.toString())
        assertEquals(View.GONE, binding.sprayLayout.contentLayout.visibility)
    }

    /** Without a paired sprayer the next button warns of a cartridge issue and stays on the torso. */
    @Test
    fun withoutTheSprayerNextWarnsOfACartridgeIssue() {
        val guided = sprayTorso()
        assertTrue(guided.hasIssue)
        guided.binding.sprayingLayout.completeButton.performClick()
        guided.binding.successLayout.nextButton.performClick()
        idle()
        val alert = guided.childFragmentManager.fragments.last() as MessageDialog
        assertEquals(context.getString(R.string.cartridge_issue_title), alert.requireArguments().getString("title"))
        assertEquals(BodyParts.Torso, handler.bodyPart)
    }
}
