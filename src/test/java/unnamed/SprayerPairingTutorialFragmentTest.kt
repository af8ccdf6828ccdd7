package unnamed

import android.content.Context
import android.os.Looper
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

// Job 34: needs the launcher cluster (UiStateObserver) in the build.
@RunWith(RobolectricTestRunner::class)
class SprayerPairingTutorialFragmentTest : AppKoinTest() {

    @Test
    fun confirmingOnTheSprayerShowsThePairedStepAndATapEndsTheTutorial() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("pairing_tutorial", Context.MODE_PRIVATE))
        val sprayer = FakeSprayer()
        val schedulers = SchedulerProvider()
        val connection = SprayerBleConnection(schedulers, prefs, sprayer.client)
        val communicator = BluetoothCommunicator(schedulers, connection)
        // The PairingViewModel definition of the app's modules (DefinitionLambda kind 1).
        loadKoinModules(module {
            viewModel {
                PairingViewModel(
                    BleClientManager(sprayer.client, prefs, schedulers, communicator),
                    ErrorReporter(schedulers, communicator, connection, prefs, sprayer.client), connection, prefs
                )
            }
        })
        val activity = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val fragment = SprayerPairingTutorialFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        val binding = fragment.binding
        assertEquals(context.getString(R.string.sprayer_tutorial_connection_title), binding.title.text.toString())

        fragment.viewModel.uiState.post(PairingState.IDLE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.sprayer_tutorial_pairing_confirmation_title), binding.titleView.text.toString())

        // Done on the confirmation step: the sprayer is paired.
        binding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.sprayer_tutorial_pairing_power_title), binding.titleView.text.toString())

        // A tap on the paired step ends the tutorial.
        binding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
