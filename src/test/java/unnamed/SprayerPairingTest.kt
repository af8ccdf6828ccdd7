/*
 * Covers pairing along four paths. ConnectionViewModel's error handling; a full pairing driven by
 * FakeSprayer's pairingAnswer and notifications; SprayerCallback turning results into
 * PairingViewModel states; and ScannerCallback feeding ScanPresenter and SprayerPairingViewModel's
 * scan states. The callbacks are built by hand with a number as second argument, 0 alongside
 * results and 1 alongside errors in these tests, and invoked directly. The main looper is idled
 * after each call because the view models post their values rather than setting them.
 */
package unnamed

import android.os.Looper
import com.elvera.ioniq.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerPairingTest : AppKoinTest() {

    private val sprayer = FakeSprayer()

    /** The app's sprayer connection, on the stand-in sprayer. */
    private fun connection(): SprayerBleConnection {
        useSprayer(sprayer)
        return app()
    }

    @Test
    fun aFailedPairingIsShownButACancelledOneIsNot() {
        val connection = connection()
        val viewModel = app<ConnectionViewModel>()

        viewModel.onError(PairingCancelledException())
        shadowOf(Looper.getMainLooper()).idle()
        // A cancelled pairing posts nothing, so errorEvents stays null; the other error after it
        // posts SHOW_PAIRING_FAILED.
        assertNull(viewModel.errorEvents.value)

        viewModel.onError(IllegalStateException("write failed"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PairingState.SHOW_PAIRING_FAILED, viewModel.errorEvents.value)
    }

    /** Answers below 8 take the branches of their bits: 0x02 asks to confirm on the sprayer, 0x00 cancels (a failed pairing). */
    @Test
    fun shortPairingAnswersTakeTheBranchesOfTheirBits() {
        // pairingAnswer is set before the activity is launched, so the sprayer gives that answer
        // during the pairing started by the tap.
        useSprayer(sprayer.apply { pairingAnswer = 0x02 })
        val activity = launch<MainActivity>()
        activity.tapPairOnTheFoundSprayer()
        val confirm = activity.shown() as ConfirmConnectionFragment
        waitFor { confirm.viewModel.uiState.value != null }
        assertEquals(PairingState.SHOW_PAIRING_CONFIRMATION, confirm.viewModel.uiState.value)
        // The toast text shows which branch this answer took.
        assertEquals("Pairing state to be defined", ShadowToast.getTextOfLatestToast())

        // A later answer on "5d55" ends the pairing as FAILED, and nothing is added to the paired
        // devices set.
        sprayer.notify("5d55", byteArrayOf(0x00))
        waitFor { confirm.viewModel.uiState.value == PairingState.FAILED }
        assertEquals(PairingState.FAILED, confirm.viewModel.uiState.value)
        assertEquals(emptySet<String>(), appPrefs().pairedDevices())
    }

    @Test
    fun pairingErrorsBecomeTheTutorialsStatesOrAGeneralError() {
        val connection = connection()
        val viewModel = app<PairingViewModel>()

        // The message text picks the state: "Bluetooth disabled (code 1)" becomes the
        // Bluetooth-disabled state, while an unmatched message such as "write failed" becomes an
        // error whose message is "general_error".
        SprayerCallback(viewModel, 1).invoke(IllegalStateException("Bluetooth disabled (code 1)"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SprayerState.SHOW_BLUETOOTH_DISABLED_STATE, viewModel.uiState.value)

        SprayerCallback(viewModel, 1).invoke(IllegalStateException("write failed"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("general_error", (viewModel.connectionError.value as Throwable).message)

        // A sprayer passed as the result clears the error states.
        SprayerCallback(viewModel, 0).invoke(com.elvera.ioniq.model.bluetooth.BluetoothSprayer(sprayer.device))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SprayerState.HIDE_ERROR_STATES, viewModel.uiState.value)

        // An error without a message (a timeout) is a general error too.
        val shownError = viewModel.connectionError.value
        SprayerCallback(viewModel, 1).invoke(java.util.concurrent.TimeoutException())
        shadowOf(Looper.getMainLooper()).idle()
        // assertNotSame shows that a new error object is posted even though its message equals the
        // one already shown.
        assertNotSame(shownError, viewModel.connectionError.value)
        assertEquals("general_error", (viewModel.connectionError.value as Throwable).message)
    }

    @Test
    fun theBluetoothClientsStateAndScanErrorsBecomeTheScanScreensStates() {
        val connection = connection()
        val reporter = app<ErrorReporter>()
        val presenter = ScanPresenter()
        // The view model is built by hand around its own presenter, so that presenter's listener
        // can be pointed at it below.
        val viewModel = SprayerPairingViewModel(presenter, connection, app(), reporter)
        val shown = ArrayList<Any>()
        // observeForever records every posted scan state in order, without needing a lifecycle
        // owner.
        viewModel.scanState.observeForever { shown.add(it) }
        // As the scan screen subscribes the client's state stream.
        presenter.listener = viewModel

        ScannerCallback(presenter, 0).accept(com.polidea.rxandroidble2.RxBleClient.State.BLUETOOTH_NOT_ENABLED)
        shadowOf(Looper.getMainLooper()).idle()
        ScannerCallback(presenter, 0).accept(com.polidea.rxandroidble2.RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED)
        shadowOf(Looper.getMainLooper()).idle()
        ScannerCallback(presenter, 1).accept(IllegalStateException("Location permission missing (code 3)"))
        shadowOf(Looper.getMainLooper()).idle()
        // A scan error without a message matches none of them.
        ScannerCallback(presenter, 1).accept(IllegalStateException())
        shadowOf(Looper.getMainLooper()).idle()

        // Comparing the whole list makes order matter, and any extra posted state fails the test.
        assertEquals(
            listOf(SprayerPairingRetry, SprayerPairingStatus.BLUETOOTH_OFF, SprayerPairingStatus.LOCATION_OFF, SprayerPairingStatus.LOCATION_PERMISSION_OFF),
            shown
        )
    }
}
