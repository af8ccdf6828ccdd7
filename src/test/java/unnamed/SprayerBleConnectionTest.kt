/*
 * Checks SprayerBleConnection and the sprayer view model against a FakeSprayer that useSprayer
 * installs before the app's objects are fetched. Connections, reads and disconnections complete
 * asynchronously, so each step waits with waitFor on a flag set by a callback or on the connection
 * state. switchOff() on the sprayer ends a live connection, and the tests check the error and
 * state that follow.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerBleConnectionTest : AppKoinTest() {

    private val sprayer = FakeSprayer()

    /** The app's sprayer connection, on the stand-in sprayer. */
    private fun connection(): SprayerBleConnection {
        useSprayer(sprayer)
        return app()
    }

    @Test
    fun noPairedSprayerIsAnErrorAndReadsFailUntilConnected() {
        val connection = connection()
        var error: Throwable? = null
        // With no sprayer saved, connectSaved reports through its first callback instead of
        // connecting; the message names the empty MAC address.
        connection.connectSaved({ error = it }, { })
        assertEquals("Mac address cannot be empty", error?.message)
        assertFalse(connection.isConnected())

        var readError: Throwable? = null
        // A read while not connected must fail through its error callback with an
        // IllegalStateException.
        app<BluetoothCommunicator>()
            .readCharacteristic(FakeSprayer.uuid("5d51"), { }, { readError = it })
        assertTrue(readError is IllegalStateException)
    }

    @Test
    fun aSwitchedOffSprayerEndsTheConnection() {
        val connection = connection()
        var connected = false
        var lost: Throwable? = null

        // Connects directly to the sprayer's device, without any saved address.
        connection.connect(com.elvera.ioniq.model.bluetooth.BluetoothSprayer(sprayer.device), { connected = true }, { lost = it })
        waitFor { connected }
        assertTrue(connection.isConnected())

        sprayer.switchOff()
        waitFor { lost != null }

        // The loss arrives as RxAndroidBle's BleDisconnectedException.
        assertTrue(lost is com.polidea.rxandroidble2.exceptions.BleDisconnectedException)
        assertFalse(connection.isConnected())
    }

    @Test
    fun aSprayerSwitchedOffWhileReadIsShownUnavailableWithItsReadingsReset() {
        val connection = connection()
        val viewModel = app<BluetoothSprayerViewModel>()
        // onBrickedSprayerFixed is the entry point used here to connect the view model to the
        // sprayer.
        viewModel.onBrickedSprayerFixed(com.elvera.ioniq.model.bluetooth.BluetoothSprayer(sprayer.device))
        waitFor { connection.isConnected() }
        sprayer.notify("5d51", byteArrayOf(80))
        // A notification of 80 on "5d51" must appear as battery percentage 80, which proves
        // readings flow before the switch-off.
        waitFor { viewModel.sprayerData.battery.percentage == 80f }

        sprayer.switchOff()
        waitFor { viewModel.sprayerState.value == SprayerUnavailableState }

        assertEquals(SprayerUnavailableState, viewModel.sprayerState.value)
        // The battery falling back to 0 shows that the readings are reset together with the
        // unavailable state.
        assertEquals(0f, viewModel.sprayerData.battery.percentage)
    }
}
