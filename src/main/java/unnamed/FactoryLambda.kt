/*
 * Builds the objects of the Koin modules, choosing what to build by the kind number fixed at
 * construction. Each invoke resolves the constructor's dependencies from the scope in argument
 * order, then constructs the target directly, or calls a platform or library factory for contexts,
 * preferences, Firebase, BLE and Places. Definitions depend on one another only through the scope,
 * so every class resolved here must have its own definition registered, or the lookup fails when
 * this factory runs.
 */
package unnamed

import android.content.Context
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.polidea.rxandroidble2.RxBleClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The factories of the app's Koin modules (ModuleInitializer): kinds 0 to 5 build the view models
 * of the view-model module, kinds 6 to 29 the singles and factories of the app module. Each kind
 * builds the class ModuleInitializer registers it for, its dependencies resolved from registry in
 * the order of the constructor's arguments.
 */
class FactoryLambda(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Every call builds a new object; whether Koin keeps it as a single is decided where the
     * factory is registered. All lookups pass no qualifier and no parameters, and the
     * ParametersHolder is never read.
     */
    override fun invoke(registry: Scope, it: ParametersHolder): Any {
        // Any kind not matched below, including negatives and numbers above 28, falls to the else
        // branch and builds a UnitsConverter instead of failing.
        return when (kind) {
            0 -> {
                // DeviceApi is resolved once and passed both to the view model and to its
                // VersionChecker, so both receive the same reference.
                val sharedPrefs = registry.get<DeviceApi>(DeviceApi::class, null, null)
                // VersionChecker and DynamicLinkHandler are not resolved from the scope; they are
                // built here around the Firebase singletons.
                SplashViewModel(
                    registry.get<UserRepository>(UserRepository::class, null, null),
                    sharedPrefs,
                    registry.get<UserApi>(UserApi::class, null, null),
                    registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                    VersionChecker(sharedPrefs, FirebaseRemoteConfig.getInstance()),
                    DynamicLinkHandler(FirebaseDynamicLinks.getInstance())
                )
            }
            1 -> SkinQuestionnairePresenter(
                registry.get<UserApi>(UserApi::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<UserRepository>(UserRepository::class, null, null)
            )
            2 -> LocationViewModel2(
                registry.get<PlacesClient>(PlacesClient::class, null, null),
                registry.get<UserRepository>(UserRepository::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<UserApi>(UserApi::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null)
            )
            3 -> HomeViewModel(
                registry.get<PlacesClient>(PlacesClient::class, null, null),
                registry.get<UserRepository>(UserRepository::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<UserApi>(UserApi::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<UnitsConverter>(UnitsConverter::class, null, null)
            )
            // Unlike the other view models, this one also takes the Android context that Koin was
            // started with.
            4 -> LocationViewModel(
                registry.get<UserRepository>(UserRepository::class, null, null),
                registry.get<PreferencesRepository>(PreferencesRepository::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<AnalyticsLogger>(AnalyticsLogger::class, null, null),
                registry.get<FirmwareDownloader>(FirmwareDownloader::class, null, null),
                registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null),
                registry.androidContext()
            )
            // Has no dependencies, so nothing is resolved.
            5 -> InfoViewModel()
            6 -> {
                val context = registry.androidContext()
                // Opens a private preferences file named after the package plus "_preferences";
                // for example, package a.b gives a.b_preferences.
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            }
            7 -> FirebaseAnalytics.getInstance(registry.androidContext())
            // Needs a definition for FirebaseAnalytics, such as the one kind 7 builds.
            8 -> AnalyticsLogger(registry.get<FirebaseAnalytics>(FirebaseAnalytics::class, null, null))
            9 -> SessionStore()
            10 -> SprayerStore()
            // The RxBleClient is looked up under the BleClient class key, not RxBleClient, so a
            // definition must be registered for BleClient; the result is then used as an
            // RxBleClient.
            11 -> ErrorReporter(
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<BluetoothCommunicator>(BluetoothCommunicator::class, null, null),
                registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<RxBleClient>(BleClient::class, null, null)
            )
            // The resolved DeviceApi is cast to PreferencesHolder, so its definition must produce
            // a PreferencesHolder or this throws ClassCastException; kind 14 makes the same cast.
            12 -> SprayTutorialPersonalDataHandler(
                registry.get<UserSessionManager>(UserSessionManager::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null) as PreferencesHolder,
                registry.get<UnitsConverter>(UnitsConverter::class, null, null)
            )
            // BluetoothCommunicator needs SprayerBleConnection, while SprayerBleConnection (kind
            // 14) needs nothing built here, so resolution does not loop.
            13 -> BluetoothCommunicator(
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null)
            )
            14 -> SprayerBleConnection(
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null) as PreferencesHolder,
                registry.get<RxBleClient>(BleClient::class, null, null)
            )
            15 -> SprayerBleSubscriber(
                registry.get<BluetoothCommunicator>(BluetoothCommunicator::class, null, null),
                registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null)
            )
            16 -> ScanPresenter()
            // Wraps whatever the SharedPreferences definition supplies, for example the file that
            // kind 6 opens.
            17 -> PreferencesHolder(registry.get(android.content.SharedPreferences::class, null, null))
            18 -> DeviceStatusStore()
            19 -> FirmwareUpdateFetcher(
                registry.get<UserApi>(UserApi::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<AnalyticsLogger>(AnalyticsLogger::class, null, null)
            )
            20 -> FirmwareDownloader(
                registry.get<UserApi>(UserApi::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<RxBleClient>(BleClient::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null)
            )
            21 -> Gson()
            22 -> ContextHolder(registry.androidContext())
            23 -> FragmentTag()
            24 -> SchedulerProvider()
            25 -> NewsRepository(registry.get<SchedulerProvider>(SchedulerProvider::class, null, null))
            // The BLE client is created from the Android context given to Koin.
            26 -> RxBleClient.create(registry.androidContext())
            27 -> BleClientManager(
                registry.get<RxBleClient>(BleClient::class, null, null),
                registry.get<DeviceApi>(DeviceApi::class, null, null),
                registry.get<SchedulerProvider>(SchedulerProvider::class, null, null),
                registry.get<BluetoothCommunicator>(BluetoothCommunicator::class, null, null)
            )
            // The Places SDK must already be initialized when this runs, or createClient throws.
            28 -> Places.createClient(registry.androidContext())
            else -> UnitsConverter(registry.get<DeviceApi>(DeviceApi::class, null, null))
        }
    }
}
