/*
 * Acts as one function object whose branch is fixed by the integer passed at construction, so a
 * single class can stand in for many different one-argument lambdas. Branch 0 builds a
 * PlatformLink from two JSON fields. Branch 1 forwards reportable throwables to Firebase
 * Crashlytics. Branches 7, 8 and 9 fill a Koin Module with bean definitions whose instances come
 * from FactoryLambda, DefinitionLambda or ViewModelLambda objects picked by index. The other
 * branches cast their argument and return Unit, except branch 4, which returns the argument
 * itself. No state is kept between calls beyond id, and a module-filling branch runs all its
 * registrations again each time it is invoked.
 */
package unnamed

import android.content.SharedPreferences
import android.util.Log
import com.elvera.ioniq.App
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.internal.Reflection
import org.json.JSONObject
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Single-argument function whose behaviour is selected by [id]:
 * JSON parsing, error handling callbacks and dependency module setup.
 */
@OptIn(KoinInternalApi::class)
class ModuleInitializer(val id: Int) : (Any?) -> Any? {

    /**
     * Returns Any? so that every branch fits one signature. Branches with nothing to produce
     * return Unit, as a Kotlin lambda that ends in a statement would.
     */
    override fun invoke(o: Any?): Any? {
        // Dispatch uses only the constructor value, never the argument's type. Pairing an id with
        // the wrong kind of argument therefore shows up as a cast failure inside the chosen
        // branch.
        return when (id) {
            0 -> {
                // A null or non-JSONObject argument fails this cast before any field is read.
                val json = o as JSONObject
                // getString throws JSONException when the key is absent. A present non-string
                // value, such as the number 5, is coerced to its text form, here "5".
                val platform = json.getString("platform")
                val url = json.getString("url")
                // Each call builds a fresh PlatformLink. For {"platform":"web","url":"u"} it holds
                // platform "web" and url "u".
                PlatformLink(platform, url)
            }
            1 -> {
                // The nullable cast lets a null throwable through. Null is not a
                // ReportableException, so the branch then records nothing and returns Unit.
                val e = o as Throwable?
                val app = App.instance
                // Only reportable errors are recorded as non-fatal crash reports
                if (e is ReportableException) {
                    val reporter = FirebaseCrashlytics.getInstance()
                    if (e == null) {
                        Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null)
                    } else {
                        // recordException logs the throwable as a non-fatal event, so the app
                        // keeps running. Throwables of other types reach no reporter in this
                        // branch.
                        reporter.recordException(e)
                    }
                }
                // Unit is returned whether or not a report was made, so the caller cannot tell the
                // two outcomes apart.
                Unit
            }
            2 -> {
                // The ByteArray is checked and thrown away; the cast is the only work. A null or
                // non-ByteArray argument throws instead of returning Unit.
                o as ByteArray
                Unit
            }
            3 -> {
                // The throwable is ignored after its type is checked. Unlike branch 1, nothing is
                // reported for it.
                o as Throwable
                Unit
            }
            4 -> {
                // Returns the argument itself, typed as ListEntry, so this branch is an identity
                // mapping that only checks the type.
                o as ListEntry
            }
            5 -> {
                // Ignores the throwable, as branch 3 does. A null argument fails this non-null
                // cast.
                o as Throwable
                Unit
            }
            6 -> {
                // True and false are handled alike: the value changes nothing and Unit is
                // returned.
                o as Boolean
                Unit
            }
            7 -> {
                // Fills the module with definitions and returns Unit. A null or non-Module
                // argument fails this cast before anything is added.
                val module = o as Module
                // Koin keeps createdAtStart on the module and allowOverride on the application,
                // so no flag is copied into the definitions below.
                // Definitions are appended in the order written, and each needs its own apply
                // block because the factory, kind and options are set per holder. Each factory is
                // picked by its index, so keep every index paired with the class it is registered
                // for here.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SharedPreferences::class.java), null,
                    FactoryLambda(6),
                    Kind.Singleton
                )))
                // DeviceApi takes FactoryLambda(17), out of numeric order, while 18 to 23 appear
                // further down. FactoryLambda 0 to 5 belong to the view-model branch below, so
                // every FactoryLambda index in this branch lies between 6 and 29.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(DeviceApi::class.java), null,
                    FactoryLambda(17),
                    Kind.Singleton
                )))
                // As a single definition, the first lookup runs FactoryLambda(24), and every later
                // lookup gets that same cached instance.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SchedulerProvider::class.java), null,
                    FactoryLambda(24),
                    Kind.Singleton
                )))
                // NewsRepository pairs FactoryInstanceFactory with Kind.Factory, so every lookup
                // runs FactoryLambda(25) again and returns a new object. Throughout this file each
                // entry keeps its Kind in step with its instance-factory class.
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(NewsRepository::class.java), null,
                    FactoryLambda(25),
                    Kind.Factory
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(BleClient::class.java), null,
                    FactoryLambda(26),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(BleClientManager::class.java), null,
                    FactoryLambda(27),
                    Kind.Singleton
                )))
                // PlacesClient is registered under its library class with no qualifier, so it is
                // resolved by that type alone.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(PlacesClient::class.java), null,
                    FactoryLambda(28),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(UnitsConverter::class.java), null,
                    FactoryLambda(29),
                    Kind.Singleton
                )))
                // ConfigSource and PairingViewModel take DefinitionLambda(0) and
                // DefinitionLambda(1). DefinitionLambda numbering is separate from FactoryLambda
                // numbering, so DefinitionLambda(0) is unrelated to the FactoryLambda(0) used for
                // SplashViewModel.
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ConfigSource::class.java), null,
                    DefinitionLambda(0),
                    Kind.Factory
                )))
                // PairingViewModel is held as a singleton here, unlike the view models in branch
                // 9, which are all factories. Every caller therefore shares one instance.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(PairingViewModel::class.java), null,
                    DefinitionLambda(1),
                    Kind.Singleton
                )))
                // The FirebaseAnalytics instance is cached after its first lookup, while
                // AnalyticsLogger on the next entry is built anew on each lookup.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FirebaseAnalytics::class.java), null,
                    FactoryLambda(7),
                    Kind.Singleton
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(AnalyticsLogger::class.java), null,
                    FactoryLambda(8),
                    Kind.Factory
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SessionStore::class.java), null,
                    FactoryLambda(9),
                    Kind.Singleton
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayerStore::class.java), null,
                    FactoryLambda(10),
                    Kind.Factory
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ErrorReporter::class.java), null,
                    FactoryLambda(11),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayTutorialPersonalDataHandler::class.java), null,
                    FactoryLambda(12),
                    Kind.Singleton
                )))
                // BluetoothCommunicator and SprayerBleConnection are singletons and give one
                // shared object each. SprayerBleSubscriber, two entries down, is a factory and
                // yields a new object per lookup.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(BluetoothCommunicator::class.java), null,
                    FactoryLambda(13),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayerBleConnection::class.java), null,
                    FactoryLambda(14),
                    Kind.Singleton
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayerBleSubscriber::class.java), null,
                    FactoryLambda(15),
                    Kind.Factory
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ScanPresenter::class.java), null,
                    FactoryLambda(16),
                    Kind.Factory
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(DeviceStatusStore::class.java), null,
                    FactoryLambda(18),
                    Kind.Factory
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FirmwareUpdateFetcher::class.java), null,
                    FactoryLambda(19),
                    Kind.Factory
                )))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FirmwareDownloader::class.java), null,
                    FactoryLambda(20),
                    Kind.Factory
                )))
                // Gson is registered under its library class with no qualifier, so any lookup of
                // Gson by type alone gets this single instance.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(Gson::class.java), null,
                    FactoryLambda(21),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ContextHolder::class.java), null,
                    FactoryLambda(22),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FragmentTag::class.java), null,
                    FactoryLambda(23),
                    Kind.Singleton
                )))
                // The definitions now sit in the module's mappings. No instance is created until
                // Koin resolves an entry.
                Unit
            }
            // Builds the networking definitions. Each mapping key is made from the class, the
            // qualifier and the root scope, so a lookup must name the same class and qualifier to
            // reach an entry.
            8 -> {
                // Same pattern as the module above: each definition is indexed on the module under
                // its class and qualifier.
                val module = o as Module
                // Here the String, converter, call adapter, logger, interceptor and RestClient
                // entries each carry a named() qualifier. OkHttpClient and ApiService are registered
                // with a null qualifier.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(String::class.java), named("base_url"),
                    DefinitionLambda(3),
                    Kind.Singleton
                )))
                // A lookup of Converter.Factory must give the gson_converter qualifier. A plain
                // lookup by type carries a null qualifier, forms a different key and finds nothing
                // in this module.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(Converter.Factory::class.java), named("gson_converter"),
                    DefinitionLambda(4),
                    Kind.Singleton
                )))
                // The call adapter is keyed by RxJava2CallAdapterFactory itself, not by a
                // supertype. A lookup must therefore use this exact class together with the
                // rx_converter qualifier.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(RxJava2CallAdapterFactory::class.java), named("rx_converter"),
                    DefinitionLambda(5),
                    Kind.Singleton
                )))
                // HttpLoggingInterceptor and AuthorizationInterceptor each carry their own
                // qualifier, so the two can be fetched separately.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor::class.java), named("logging"),
                    DefinitionLambda(6),
                    Kind.Singleton
                )))
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(AuthorizationInterceptor::class.java), named("authorization"),
                    DefinitionLambda(7),
                    Kind.Singleton
                )))
                // With a null qualifier, OkHttpClient resolves by type alone. The order of these
                // entries does not set the order in which instances are built, because each single
                // is created on its first lookup.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(OkHttpClient::class.java), null,
                    DefinitionLambda(8),
                    Kind.Singleton
                )))
                // Retrofit is qualified as retrofit, so code must request named("retrofit") to
                // reach this single instance.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(Retrofit::class.java), named("retrofit"),
                    DefinitionLambda(9),
                    Kind.Singleton
                )))
                // ApiService has no qualifier, so injecting it by type alone reaches this entry.
                module.indexPrimaryType(SingleInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ApiService::class.java), null,
                    DefinitionLambda(10),
                    Kind.Singleton
                )))
                // Returns Unit, like the other module branches. The caller keeps the same Module
                // object it passed in, now filled.
                Unit
            }
            9 -> {
                // Every entry here is a factory, as Koin's viewModel definitions are: each view
                // model store asks for its own instance.
                val module = o as Module
                // Each apply block hands the new factory to indexPrimaryType, then discards the
                // apply result. The factory is reachable only through the module's mappings.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(MultiSubjectViewModel::class.java), null,
                    ViewModelLambda(2),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // ViewModelLambda indices do not follow entry order. AuthViewModel takes 13,
                // TermsViewModel 24 and ProfileEditViewModel 29.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(AuthViewModel::class.java), null,
                    ViewModelLambda(13),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(TermsViewModel::class.java), null,
                    ViewModelLambda(24),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ProfileEditViewModel::class.java), null,
                    ViewModelLambda(29),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // Six entries, from SplashViewModel to InfoViewModel, use FactoryLambda 0 to 5
                // instead of ViewModelLambda. Their kind and instance factory match the others.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SplashViewModel::class.java), null,
                    FactoryLambda(0),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SkinQuestionnairePresenter::class.java), null,
                    FactoryLambda(1),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // LocationViewModel2 and LocationViewModel, two entries down, are different
                // classes. They form separate keys and do not replace each other.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(LocationViewModel2::class.java), null,
                    FactoryLambda(2),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(HomeViewModel::class.java), null,
                    FactoryLambda(3),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(LocationViewModel::class.java), null,
                    FactoryLambda(4),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(InfoViewModel::class.java), null,
                    FactoryLambda(5),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // From here the ViewModelLambda index rises by one per entry, from 3 for
                // NewsPagingViewModel to 28 for PermissionViewModel. It skips 13 and 24, which are
                // taken above.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(NewsPagingViewModel::class.java), null,
                    ViewModelLambda(3),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SearchViewModel::class.java), null,
                    ViewModelLambda(4),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ChangePasswordViewModel::class.java), null,
                    ViewModelLambda(5),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(UserSessionViewModel::class.java), null,
                    ViewModelLambda(6),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(UserViewModel::class.java), null,
                    ViewModelLambda(7),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(LoginViewModel::class.java), null,
                    ViewModelLambda(8),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // SprayTutorialLogger is registered as a factory, so each lookup yields a new
                // instance rather than one shared object.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayTutorialLogger::class.java), null,
                    ViewModelLambda(9),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(HelpViewModel::class.java), null,
                    ViewModelLambda(10),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(UpdateViewModel::class.java), null,
                    ViewModelLambda(11),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // ReconnectTimer is likewise a factory here, so two holders each get their own
                // object.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ReconnectTimer::class.java), null,
                    ViewModelLambda(12),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayerPairingViewModel::class.java), null,
                    ViewModelLambda(14),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FirmwareUpdateViewModel::class.java), null,
                    ViewModelLambda(15),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(ConnectionViewModel::class.java), null,
                    ViewModelLambda(16),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(StatusViewModel::class.java), null,
                    ViewModelLambda(17),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FirmwareUpdateController::class.java), null,
                    ViewModelLambda(18),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SprayerViewModel::class.java), null,
                    ViewModelLambda(19),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(NewsViewModel::class.java), null,
                    ViewModelLambda(20),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(BluetoothSprayerViewModel::class.java), null,
                    ViewModelLambda(21),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // FragmentState and SkinTypePickerState are also built per lookup, so this module
                // shares no instance of them between callers.
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(FragmentState::class.java), null,
                    ViewModelLambda(22),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SkinTypePickerState::class.java), null,
                    ViewModelLambda(23),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(SettingsViewModel::class.java), null,
                    ViewModelLambda(25),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(DeviceViewModel::class.java), null,
                    ViewModelLambda(26),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(OnboardingViewModel::class.java), null,
                    ViewModelLambda(27),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                FactoryInstanceFactory(BeanDefinition<Any>(named("_root_"), Reflection.getOrCreateKotlinClass(PermissionViewModel::class.java), null,
                    ViewModelLambda(28),
                    Kind.Factory
                )).apply {
                    module.indexPrimaryType(this)
                }
                // Returns Unit after the last registration.
                Unit
            }
            10 -> {
                // Checks for a ByteArray and discards it, as branch 2 does.
                o as ByteArray
                Unit
            }
            11 -> {
                // Behaves exactly like branches 2 and 10.
                o as ByteArray
                Unit
            }
            12 -> {
                // Discards the throwable without any report, as branches 3 and 5 do.
                o as Throwable
                Unit
            }
            13 -> {
                // Same as branch 12: a type check, then Unit.
                o as Throwable
                Unit
            }
            else -> {
                // Every id not matched above, such as 14 or -1, ends here, so this branch requires
                // a non-null Throwable argument.
                o as Throwable
                val fragmentTag = FragmentTagStore.value
                Unit
            }
        }
    }
}
