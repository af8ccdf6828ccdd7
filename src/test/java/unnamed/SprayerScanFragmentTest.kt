/*
 * Drives the first pairing end to end from MainActivity, with a FakeSprayer bound as the app's BLE
 * client. The dashboard's sprayer status opens SprayerScanFragment, which shows its turn-on prompt
 * while the sprayer does not advertise. Once the sprayer advertises, the scan finds and connects
 * it. The pair button then goes through the permission request, first denied and then granted. The
 * granted tap leads through the confirmation to SprayerDetailsFragment, where the test checks the
 * error reporter's address, the single write to the "5d57" characteristic and the saved devices,
 * and Back then finishes the activity without a second write.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.elvera.ioniq.ui.activities.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerScanFragmentTest : AppKoinTest() {

    @Test
    fun theScanScreenFromMainActivityAsksToTurnTheSprayerOnConnectsTheOneItFindsAndItsPairButtonOpensTheConfirmation() {
        // Turns off the dashboard's firmware update check, so no update dialog opens over the
        // screens this test taps.
        appPrefs().sharedPreferences.edit().putBoolean("update_check_disabled", true).commit()
        val sprayer = FakeSprayer()
        useSprayer(sprayer)
        val connection = app<SprayerBleConnection>()
        val reporter = app<ErrorReporter>()
        // The sprayer is off when the scan starts.
        sprayer.advertising = false
        val activity = launch<MainActivity>()

        // The dashboard's sprayer status (none saved) opens the scan.
        tap((activity.shown() as DashboardFragment).binding.sprayerStatus)
        val fragment = activity.shown() as SprayerScanFragment
        assertEquals(View.VISIBLE, fragment.binding.turnOnSprayerLayout.root.visibility)
        assertEquals(View.GONE, fragment.binding.scanLayout.root.visibility)
        assertEquals(View.GONE, activity.binding.bottomNavigation.visibility)

        // Switched on, it is found when the scan's six-second timeout starts the next scan.
        sprayer.advertising = true
        // Polls until the scan holds the sprayer it found, which can take a scan cycle; this stays
        // within waitFor's one-minute limit.
        waitFor { fragment.sprayer != null }
        // It shows once the scan's connection to it stands.
        assertTrue(connection.isConnected())
        assertEquals(View.VISIBLE, fragment.binding.sprayerFound.root.visibility)
        assertEquals(View.GONE, fragment.binding.turnOnSprayerLayout.root.visibility)

        // Pair asks for the permissions; denied, the scan screen stays.
        tap(fragment.binding.scanLayout.scanButton)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        // Answers request code 1 with -1, which is PackageManager.PERMISSION_DENIED, for every
        // permission asked.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is SprayerScanFragment)

        // With the permissions granted, the next pair opens the pairing confirmation.
        Thread.sleep(1100)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"
        )
        tap(fragment.binding.scanLayout.scanButton)
        // The confirmation asks the sprayer to pair; its answer (paired) saves it and shows the success
        // screen, which connects the saved sprayer and goes on to its screen.
        waitFor { activity.shown() is SprayerDetailsFragment }
        assertTrue(activity.shown() is SprayerDetailsFragment)
        assertEquals(sprayer.macAddress, reporter.deviceAddress)
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single { it.first == FakeSprayer.uuid("5d57") }.second)
        assertEquals(setOf(sprayer.macAddress), appPrefs().pairedDevices())

        // Back from the sprayer screen leaves the app, as Back from its other main screens does, and pairs nothing again.
        activity.onBackPressed()
        // Called for its side effect: it runs the main looper and the pending fragment
        // transactions, so the Back handling has finished before isFinishing is read.
        activity.shown()
        assertTrue(activity.isFinishing)
        // There is still exactly one write to that characteristic, so Back did not pair again;
        // single would throw if there were a second.
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single { it.first == FakeSprayer.uuid("5d57") }.second)
    }
}
