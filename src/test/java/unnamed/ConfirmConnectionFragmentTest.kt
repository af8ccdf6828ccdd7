package unnamed

import com.elvera.ioniq.ui.activities.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

// Job 33: needs the launcher cluster (UiStateObserver) in the build.
@RunWith(RobolectricTestRunner::class)
class ConfirmConnectionFragmentTest : AppKoinTest() {

    @Test
    fun theChosenSprayerIsAskedToPairAndItsAnswerSavesIt() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        // MainActivity opens the confirmation once the scan's pair button has its permissions.
        val activity = launch<MainActivity>()
        activity.tapPairOnTheFoundSprayer()

        // The sprayer is asked to pair ("200A"); its answer (paired, CallbackDispatcher kind 12) saves it
        // and moves on to the pairing's success.
        waitFor { activity.viewModel.navigation.value == MainNavigation.TUTORIAL }
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single { it.first == FakeSprayer.uuid("5d57") }.second)
        assertEquals(MainNavigation.TUTORIAL, activity.viewModel.navigation.value)
        assertEquals(setOf(sprayer.macAddress), appPrefs().pairedDevices())
    }

    /** A sprayer that answers with its failure bits leaves the pairing failed and nothing saved. */
    @Test
    fun aFailureAnswerLeavesThePairingFailed() {
        useSprayer(FakeSprayer().apply { pairingAnswer = 0x11 })
        val activity = launch<MainActivity>()
        activity.tapPairOnTheFoundSprayer()
        val confirm = activity.shown() as ConfirmConnectionFragment
        waitFor { confirm.viewModel.uiState.value == PairingState.SHOW_PAIRING_FAILED }
        assertEquals(PairingState.SHOW_PAIRING_FAILED, confirm.viewModel.uiState.value)
        assertEquals(emptySet<String>(), appPrefs().pairedDevices())
    }
}
