package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

// Job 33: needs the launcher cluster (UiStateObserver) in the build.
@RunWith(RobolectricTestRunner::class)
class ConfirmConnectionFragmentTest : AppKoinTest() {

    @Test
    fun theChosenSprayerIsAskedToPairAndTheScreenFollowsThePairingsState() {
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        // The sprayer chosen on the scan screen (SprayerClickListener).
        app<ErrorReporter>().deviceAddress = sprayer.macAddress
        // MainActivity opens it once the pair button's permissions are granted.
        val activity = launch<MainActivity>()
        activity.pairingRequested = true
        activity.postPermissionsEvent(true)
        val fragment = activity.supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.mainContainer) as ConfirmConnectionFragment }

        assertEquals(View.GONE, fragment.binding.btInfoAlert.root.visibility)
        fragment.viewModel.uiState.value = PairingState.FAILED
        assertEquals(View.GONE, fragment.binding.headerView.visibility)
        assertEquals(View.VISIBLE, fragment.binding.itemBinding.contentLayout.visibility)

        // The sprayer is asked to pair ("200A"); its answer (paired, CallbackDispatcher kind 12) saves it
        // and moves on to the pairing's success.
        val paired = System.currentTimeMillis() + 5000
        while (activity.viewModel.navigation.value != MainNavigation.TUTORIAL && System.currentTimeMillis() < paired) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single().second)
        assertEquals(MainNavigation.TUTORIAL, activity.viewModel.navigation.value)
        assertEquals(setOf(sprayer.macAddress), appPrefs().pairedDevices())
    }
}
