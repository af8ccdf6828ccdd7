/*
 * Drives the guided spraying screen of the spray tutorial with a paired FakeSprayer. sprayTorso
 * walks the tutorial from the personal data form through the start session to the body map and
 * taps the torso. That opens a CartridgeFragment sharing the body map's view model. The tests then
 * tap confirm, complete and next and check titles, video, visibility and the handler's current
 * body part. handler and host are assigned only in sprayTorso, so each test must call it before
 * touching them.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.bluetooth.SprayerErrors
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
    private val sprayer = FakeSprayer()
    /**
     * Read from Koin in sprayTorso; its bodyPart tells which body part the tutorial is on.
     */
    private lateinit var handler: SprayTutorialPersonalDataHandler
    private lateinit var host: SprayTutorialActivity

    /**
     * Screen changes here go through both fragment transactions and main-looper tasks, so both are
     * flushed.
     */
    private fun idle() {
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The body map as the paired sprayer's spray tutorial reaches it (personal data, then the start
     * session's start), with a tan cartridge in the sprayer; its torso tap opens the guided spraying.
     */
    private fun sprayTorso(): CartridgeFragment {
        useSprayer(sprayer)
        handler = app()
        host = openSprayTutorial(paired = true)
        val data = host.screen<SprayTutorialPersonalDataFragment>().binding
        // Both inputs are filled so the next button can move on to the start session screen.
        data.firstInput.setText("180")
        data.secondInput.setText("75")
        tap(data.nextButton)
        idle()
        // The cartridge type comes from bytes whose layout the app does not decode.
        val start = host.screen<SprayTutorialStartSessionFragment>()
        // Set on the view model and applied with refresh() before start is tapped, so the session
        // begins with a tan cartridge.
        start.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        start.viewModel.refresh()
        tap(start.binding.startButton)
        val home = host.screen<HomeFragment>()
        tap(home.requireView().findViewById<View>(R.id.torsoView)!!)
        idle()
        val guided = host.screen<CartridgeFragment>()
        // The guided screen must share the body map's view model, so what was chosen there carries
        // over.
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
        val guided = sprayTorso()
        val binding = guided.binding
        assertEquals(BodyParts.Torso, handler.bodyPart)
        assertEquals("Spraying: ${context.getString(R.string.front_title)}", binding.screenTitle.text.toString())
        // The media item's URI ends with the raw resource id, so this checks that the front tan
        // video was loaded for the torso.
        assertTrue(guided.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/${R.raw.front_tan}"))
        // Complete stays invisible until spraying is confirmed as started.
        assertEquals(View.INVISIBLE, binding.sprayingLayout.completeButton.visibility)

        tap(binding.buttonConfirmSprayingStarted)
        idle()
        assertEquals(View.GONE, binding.buttonConfirmSprayingStarted.visibility)
        assertEquals(View.VISIBLE, binding.sprayingLayout.completeButton.visibility)

        tap(binding.sprayingLayout.completeButton)
        idle()
        assertEquals(View.VISIBLE, binding.sprayLayout.contentLayout.visibility)
        assertEquals(context.getString(R.string.tutorial_success_front_title), binding.screenTitle.text.toString())
        assertEquals("Well done, Stranger!", binding.header.titleText.text.toString())
        assertEquals("Next: ${context.getString(R.string.back_title)}", binding.successLayout.nextButton.text.toString())

        // Next must move the handler to the back and return the screen to spraying, hiding the
        // result content.
        tap(binding.successLayout.nextButton)
        idle()
        assertEquals(BodyParts.Back, handler.bodyPart)
        assertEquals("Spraying: ${context.getString(R.string.back_title)}", binding.screenTitle.text.toString())
        assertEquals(View.GONE, binding.sprayLayout.contentLayout.visibility)
    }

    /** A cartridge error reported by the sprayer: next warns of a cartridge issue and stays on the torso. */
    @Test
    fun aCartridgeErrorMakesNextWarnOfACartridgeIssue() {
        val guided = sprayTorso()
        // The whole data object is replaced, so the cartridge type is set again alongside the
        // cartridge error.
        guided.viewModel.sprayerData = BluetoothSprayerData(errors = SprayerErrors(hasCartridgeError = true)).apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        guided.viewModel.refresh()
        // hasIssue must be set by refresh() alone, before any tap.
        assertTrue(guided.hasIssue)
        tap(guided.binding.buttonConfirmSprayingStarted)
        tap(guided.binding.sprayingLayout.completeButton)
        tap(guided.binding.successLayout.nextButton)
        idle()
        // The last child fragment is taken as the alert; a failed cast means no message dialog was
        // shown.
        val alert = guided.childFragmentManager.fragments.last() as MessageDialog
        assertEquals(context.getString(R.string.cartridge_issue_title), alert.requireArguments().getString("title"))
        // The body part staying Torso shows that next did not advance.
        assertEquals(BodyParts.Torso, handler.bodyPart)
    }
}
