/*
 * Tests pairing a found sprayer through the confirmation screen, with FakeSprayer recording what
 * the app writes and answering the pairing request. On the success path, fragment view creation is
 * watched so the success screen's texts are captured before navigation moves past it. That path
 * also checks the request bytes, the saved paired device and the main navigation state. The
 * failure paths give the sprayer another pairing answer or switch it off, and expect the failed
 * state with nothing saved; one of them scans again and pairs after changing the answer.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class ConfirmConnectionFragmentTest : AppKoinTest() {

    @Test
    fun theChosenSprayerIsAskedToPairAndItsAnswerSavesIt() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        // MainActivity opens the confirmation once the scan's pair button has its permissions.
        val activity = launch<MainActivity>()
        // The success screen's texts as it shows (it goes on to the sprayer's screen once the sprayer answers).
        val success = mutableListOf<String>()
        // A lifecycle callback catches the success screen while it briefly exists; false limits it
        // to fragments added directly to the activity's manager, not their children.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is ConfirmationSuccessFragment) success += listOf(R.id.pairingSuccessTitle, R.id.pairingSuccessSubtitle, R.id.successDescription)
                    .map { v.findViewById<TextView>(it)!!.text.toString() }
            }
        }, false)
        activity.tapPairOnTheFoundSprayer()

        // The sprayer is asked to pair ("200A"); its answer (paired, CallbackDispatcher kind 12) saves it
        // and moves on to the pairing's success.
        waitFor { activity.viewModel.navigation.value == MainNavigation.TUTORIAL }
        // single() requires exactly one write to that characteristic, so a repeated request would
        // also fail here.
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single { it.first == FakeSprayer.uuid("5d57") }.second)
        assertEquals(MainNavigation.TUTORIAL, activity.viewModel.navigation.value)
        // Only this sprayer's MAC address is stored as paired.
        assertEquals(setOf(sprayer.macAddress), appPrefs().pairedDevices())
        // Awaited separately because the texts are captured when the success view is created,
        // which may come after the navigation change.
        waitFor { success.isNotEmpty() }
        assertEquals(listOf(R.string.pairing_success_title, R.string.pairing_success_subtitle, R.string.pairing_success_description)
            .map { activity.getString(it) }, success)
    }

    /**
     * A sprayer that answers with its failure bits shows the failed pairing, saves nothing, and a tap scans
     * again: the scan shows the sprayer again (the pairing's connection dropped), and its pair button pairs it.
     */
    @Test
    fun aFailureAnswerShowsThePairingFailedAndATapScansAgain() {
        val sprayer = FakeSprayer().apply { pairingAnswer = 0x11 }
        useSprayer(sprayer)
        val activity = launch<MainActivity>()
        activity.tapPairOnTheFoundSprayer()
        val confirm = activity.shown() as ConfirmConnectionFragment
        waitFor { confirm.viewModel.uiState.value == PairingState.FAILED }
        assertEquals(View.VISIBLE, confirm.binding.itemBinding.contentLayout.visibility)
        assertEquals(emptySet<String>(), appPrefs().pairedDevices())
        tap(confirm.binding.itemBinding.contentLayout)
        // The answer is changed before pairing again, so the second attempt is expected to
        // succeed.
        sprayer.pairingAnswer = 0x0A
        (activity.shown() as SprayerScanFragment).tapPairOnTheFoundSprayer()
        // Waits until exactly this sprayer is saved as paired.
        waitFor { appPrefs().pairedDevices() == setOf(sprayer.macAddress) }
    }

    /** A sprayer switched off after the scan found it: its pairing's connection fails, and the pairing shows it failed. */
    @Test
    fun aSprayerSwitchedOffBeforeItsPairingConnectsShowsThePairingFailed() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val activity = launch<MainActivity>()
        val scan = activity.openTheScan()
        // Waits until the scan has found the sprayer, so it is switched off after discovery and
        // before any pairing connection.
        waitFor { scan.sprayer != null }
        sprayer.switchOff()
        tap(scan.binding.scanLayout.scanButton)
        val confirm = activity.shown() as ConfirmConnectionFragment
        waitFor { confirm.viewModel.uiState.value == PairingState.FAILED }
        assertEquals(emptySet<String>(), appPrefs().pairedDevices())
    }
}
