package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayTutorialStartSessionFragmentTest : AppKoinTest() {
    /** The start session screen as the personal data screen opens it, with no sprayer connected. */
    @Test
    fun withoutASprayerTheStartWaitsAndTheSunSliderShowsItsDisclaimerBelowTheTop() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("start_session", Context.MODE_PRIVATE))
        val schedulers = SchedulerProvider()
        val api = UserApi(Retrofit.Builder().baseUrl("http://127.0.0.1:8089/").build().create(ApiService::class.java))
        val session = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
        val handler = SprayTutorialPersonalDataHandler(session, prefs, UnitsConverter(prefs))
        val connection = SprayerBleConnection(schedulers, prefs, FakeSprayer().client)
        val subscriber = SprayerBleSubscriber(BluetoothCommunicator(schedulers, connection), connection)
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(module { factory { PersonalDataViewModel(connection, handler, subscriber, prefs) } })
        }

        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(SprayTutorialStartSessionFragment(), addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.container) as SprayTutorialStartSessionFragment
        val binding = fragment.binding

        assertFalse(binding.startButton.isEnabled)
        assertEquals(context.getString(R.string.tutorial_disconnected_error), binding.statusText.text.toString())
        assertEquals(View.GONE, binding.cartridgeGroup.visibility)

        binding.seekBar.max = 20
        binding.seekBar.progress = 19
        assertEquals(View.VISIBLE, binding.sunProtectionDisclaimer.visibility)
        binding.seekBar.progress = 20
        assertEquals(View.GONE, binding.sunProtectionDisclaimer.visibility)
    }
}
