package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.ioniq.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

// Job 33: needs the launcher cluster (UiStateObserver) in the build.
@RunWith(RobolectricTestRunner::class)
class ConfirmConnectionFragmentTest : AppKoinTest() {

    @Test
    fun theChosenSprayerIsAskedToPairAndTheScreenFollowsThePairingsState() {
        val context: Context = RuntimeEnvironment.getApplication()
        val api = UserApi(testApiService(context))
        val prefs = PreferencesHolder(context.getSharedPreferences("confirm_connection", Context.MODE_PRIVATE))
        val schedulers = SchedulerProvider()
        val sprayer = FakeSprayer()
        val connection = SprayerBleConnection(schedulers, prefs, sprayer.client)
        val reporter = ErrorReporter(schedulers, BluetoothCommunicator(schedulers, connection), connection, prefs, sprayer.client)
        // The sprayer chosen on the scan screen (SprayerClickListener).
        reporter.deviceAddress = sprayer.macAddress
        // The pairing's and the host's view models as the app's Koin modules are to define them.
        loadKoinModules(module {
            viewModel { ConnectionViewModel(reporter, connection) }
            factory { mainViewModel(context, api, prefs, schedulers, sprayer.client, connection) }
        })
        val activity = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // Opened as MainActivity opens it for an AddDeviceEvent.
        val fragment = ConfirmConnectionFragment().apply { arguments = Bundle().apply { putBoolean("extra_add_device", true) } }
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()

        val deadline = System.currentTimeMillis() + 5000
        while (sprayer.writes.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertArrayEquals(byteArrayOf(0x20, 0x0A), sprayer.writes.single().second)
        assertEquals(View.GONE, fragment.binding.btInfoAlert.root.visibility)

        fragment.viewModel.uiState.value = PairingState.FAILED
        assertEquals(View.GONE, fragment.binding.headerView.visibility)
        assertEquals(View.VISIBLE, fragment.binding.itemBinding.contentLayout.visibility)

        // The sprayer's answer (paired, CallbackDispatcher kind 12) saves it and moves on to the pairing's success.
        val paired = System.currentTimeMillis() + 5000
        while (fragment.sharedViewModel.navigation.value != MainNavigation.TUTORIAL && System.currentTimeMillis() < paired) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(MainNavigation.TUTORIAL, fragment.sharedViewModel.navigation.value)
        assertEquals(setOf(sprayer.macAddress), prefs.pairedDevices())
    }
}
