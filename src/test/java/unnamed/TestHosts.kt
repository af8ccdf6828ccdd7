package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.ioniq.R
import com.polidea.rxandroidble2.RxBleClient
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Base of the tests whose App starts Koin, which stays started across test classes. */
abstract class AppKoinTest {
    companion object {
        @BeforeClass @AfterClass @JvmStatic
        fun stopStartedKoin() {
            stopKoin()
        }
    }
}

/** Hosts a screen's fragment in R.id.container, as the app's own hosting activities do. */
class TestHost : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
    }
}

/** The app's ApiService against the stand-in backend (R.string.api_base_url), without a session token. */
fun testApiService(context: Context): ApiService =
    Retrofit.Builder().baseUrl(context.getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(ApiService::class.java)

/** MainActivity's view model as the app's Koin modules define it, on the given (stand-in) sprayer client. */
fun mainViewModel(
    context: Context, api: UserApi, prefs: PreferencesHolder, schedulers: SchedulerProvider,
    client: RxBleClient, connection: SprayerBleConnection
): LocationViewModel {
    val notifications = PreferencesRepository(prefs, api, schedulers)
    return LocationViewModel(
        UserSessionManager(prefs, schedulers, notifications), notifications, prefs,
        AnalyticsLogger(FirebaseAnalytics.getInstance(context)),
        FirmwareDownloader(api, prefs, client, schedulers, connection), connection, context
    )
}

/**
 * Loads the spray tutorial's view model (PersonalDataViewModel) on [connection] as the app's Koin
 * modules define it, when App's Koin runs; returns its personal data handler.
 */
fun loadTutorialViewModel(prefs: PreferencesHolder, connection: SprayerBleConnection): SprayTutorialPersonalDataHandler {
    val schedulers = SchedulerProvider()
    val api = UserApi(Retrofit.Builder().baseUrl("http://127.0.0.1:8089/").build().create(ApiService::class.java))
    val session = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
    val handler = SprayTutorialPersonalDataHandler(session, prefs, UnitsConverter(prefs))
    val subscriber = SprayerBleSubscriber(BluetoothCommunicator(schedulers, connection), connection)
    if (GlobalContext.getOrNull() != null) {
        loadKoinModules(module { factory { PersonalDataViewModel(connection, handler, subscriber, prefs) } })
    }
    return handler
}

/** The firmware update dialog's view model as the app's Koin modules define it, on [connection] to [client]. */
fun firmwareUpdateViewModel(
    context: Context, prefs: PreferencesHolder, client: RxBleClient, connection: SprayerBleConnection
): FirmwareUpdateViewModel {
    val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(context))
    val communicator = BluetoothCommunicator(SchedulerProvider(), connection)
    val service = Retrofit.Builder().baseUrl("http://127.0.0.1:8089/").build().create(ApiService::class.java)
    return FirmwareUpdateViewModel(
        connection, SprayerBleSubscriber(communicator, connection), communicator, prefs,
        FirmwareUpdateHandler(prefs, analytics), FirmwareDownloader(UserApi(service), prefs, client, SchedulerProvider(), connection),
        analytics
    )
}
