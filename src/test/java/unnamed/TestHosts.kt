package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import com.elvera.ioniq.AndroidProcess
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import sprayer.FakeSprayer

/**
 * Base of the tests: each test's App starts Koin with the app's modules (stopped after it), and the
 * process start's content providers are created first, as Android does.
 */
abstract class AppKoinTest {
    @Before
    fun startProcess() = AndroidProcess.start()

    @After
    fun endProcess() = stopKoin()

    companion object {
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }
}

/** An app class as App's Koin modules give it. */
inline fun <reified T : Any> app(): T = GlobalContext.get().get()

/** The app's preferences (DeviceApi in App's modules). */
fun appPrefs(): PreferencesHolder = app<DeviceApi>() as PreferencesHolder

/** The one outside replacement in App's Koin: the stand-in sprayer as the app's RxBleClient. */
fun useSprayer(sprayer: FakeSprayer) = loadKoinModules(module { single<BleClient> { sprayer.client } })

/** Launches the activity [T] with the extras the app passes it. */
inline fun <reified T : Activity> launching(vararg extras: Pair<String, java.io.Serializable>): ActivityController<T> =
    AndroidProcess.controller(Intent(RuntimeEnvironment.getApplication(), T::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })

inline fun <reified T : Activity> launch(vararg extras: Pair<String, java.io.Serializable>): T = launching<T>(*extras).get()

/** The screen the activity shows in its container (R.id.container). */
inline fun <reified T : Fragment> FragmentActivity.screen(): T =
    supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.container) as T }

/** The spray tutorial as the app opens it (SprayTutorialActivity), its intro video ended by its back button: the personal data screen. */
fun openSprayTutorial(): SprayTutorialActivity {
    val host = launch<SprayTutorialActivity>()
    host.findViewById<View>(R.id.backButton)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return host
}
