package unnamed

import android.content.SharedPreferences
import android.util.Log
import com.elvera.ioniq.App
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Reflection
import org.json.JSONObject

/**
 * Single-argument function whose behaviour is selected by [id]:
 * JSON parsing, error handling callbacks and dependency module setup.
 */
class ModuleInitializer(val id: Int) : (Any?) -> Any? {

    /**
     * Dispatches on id, which is fixed at construction. Branch 0 returns a PlatformLink and branch
     * 4 returns its argument. Every other branch returns Unit, and any id outside 0..13 falls to
     * the else branch.
     */
    override fun invoke(o: Any?): Any? {
        return when (id) {
            0 -> {
                // A null or non-JSONObject argument fails this cast.
                val json = o as JSONObject
                // getString throws JSONException when "platform" or "url" is absent, so no
                // PlatformLink is built from a partial object.
                val platform = json.getString("platform")
                val url = json.getString("url")
                PlatformLink(platform, url)
            }
            1 -> {
                // This cast accepts null. A null argument fails the ReportableException test
                // below, so nothing is recorded and the branch still returns Unit.
                val e = o as Throwable?
                val app = App.instance
                // Only reportable errors are recorded as non-fatal crash reports
                if (e is ReportableException) {
                    // The lookup runs only for reportable errors, so other throwables never need
                    // the component. If it is not registered, this callback throws instead of
                    // returning.
                    val reporter = ComponentRegistry.getDefault().get(CrashReporter::class.java) as CrashReporter?
                        ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                    if (e == null) {
                        Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null)
                    } else {
                        val controller = reporter.core.controller
                        // The thread is captured here because the task runs later on the
                        // background worker, where Thread.currentThread() would name the worker.
                        val thread = Thread.currentThread()
                        // The timestamp is taken on the calling thread before the hand-off, so a
                        // queued task still carries the time the error was reported here.
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = NonFatalExceptionTask(controller, currentTimeMillis, e, thread)
                        val worker = controller.backgroundWorker
                        // submit only queues the task, so recording happens after this branch has
                        // returned Unit.
                        worker.submit(TaskRunnable(task, 1))
                    }
                }
                Unit
            }
            2 -> {
                // These one-line branches only check the argument's type. A value of another type
                // throws ClassCastException, and a matching one gives Unit with no other effect.
                o as ByteArray
                Unit
            }
            3 -> {
                o as Throwable
                Unit
            }
            4 -> {
                // Returns the same object after the cast, so a caller gets it back typed as
                // ListEntry or gets a ClassCastException.
                o as ListEntry
            }
            5 -> {
                o as Throwable
                Unit
            }
            6 -> {
                o as Boolean
                Unit
            }
            7 -> {
                // Fills the module with definitions and returns Unit. A null or non-DiModule
                // argument fails this cast before anything is added.
                val module = o as DiModule
                // The module's createdAtStart and allowOverride are read once here. Each
                // definition below gets the same pair, so flags changed on the module after this
                // call do not reach them.
                val createdAtStart = module.isCreatedAtStart
                val allowOverride = module.allowOverride
                val definitions = module.definitions
                // Definitions are appended in the order written, and each needs its own apply
                // block because the factory, kind and options are set per holder. Each factory is
                // picked by its index, so keep every index paired with the class it is registered
                // for here.
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SharedPreferences::class.java)).apply {
                    factory = FactoryLambda(6)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(DeviceApi::class.java)).apply {
                    factory = FactoryLambda(17)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SchedulerProvider::class.java)).apply {
                    factory = FactoryLambda(24)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(NewsRepository::class.java)).apply {
                    factory = FactoryLambda(25)
                    // Entries in this module mix kind = 1 and kind = 2. The value is set per
                    // definition and is not shared from the module like the two option flags.
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(BleClient::class.java)).apply {
                    factory = FactoryLambda(26)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(BleClientManager::class.java)).apply {
                    factory = FactoryLambda(27)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(PlacesClient::class.java)).apply {
                    factory = FactoryLambda(28)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(UnitsConverter::class.java)).apply {
                    factory = FactoryLambda(29)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ConfigSource::class.java)).apply {
                    // This entry and PairingViewModel use DefinitionLambda rather than
                    // FactoryLambda. Its indices form a separate numbering from FactoryLambda's,
                    // so index 0 here and FactoryLambda(0) in the view-model module are not the
                    // same factory.
                    factory = DefinitionLambda(0)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(PairingViewModel::class.java)).apply {
                    factory = DefinitionLambda(1)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FirebaseAnalytics::class.java)).apply {
                    factory = FactoryLambda(7)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(AnalyticsLogger::class.java)).apply {
                    factory = FactoryLambda(8)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SessionStore::class.java)).apply {
                    factory = FactoryLambda(9)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayerStore::class.java)).apply {
                    factory = FactoryLambda(10)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ErrorReporter::class.java)).apply {
                    factory = FactoryLambda(11)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayTutorialPersonalDataHandler::class.java)).apply {
                    factory = FactoryLambda(12)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(BluetoothCommunicator::class.java)).apply {
                    factory = FactoryLambda(13)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayerBleConnection::class.java)).apply {
                    factory = FactoryLambda(14)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayerBleSubscriber::class.java)).apply {
                    factory = FactoryLambda(15)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ScanPresenter::class.java)).apply {
                    factory = FactoryLambda(16)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(DeviceStatusStore::class.java)).apply {
                    factory = FactoryLambda(18)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FirmwareUpdateFetcher::class.java)).apply {
                    factory = FactoryLambda(19)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FirmwareDownloader::class.java)).apply {
                    factory = FactoryLambda(20)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(com.google.gson.a::class.java)).apply {
                    factory = FactoryLambda(21)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ContextHolder::class.java)).apply {
                    factory = FactoryLambda(22)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FragmentTag::class.java)).apply {
                    factory = FactoryLambda(23)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                Unit
            }
            8 -> {
                // Same pattern as the module above: the option flags are read once from the module
                // and copied into every definition added here.
                val module = o as DiModule
                val createdAtStart = module.isCreatedAtStart
                val allowOverride = module.allowOverride
                val definitions = module.definitions
                // Here the String, converter, call adapter, logger, interceptor and RestClient
                // entries each carry a NamedQualifier. NetworkClient and ApiService are registered
                // with a null qualifier.
                definitions.add(DefinitionHolder(NamedQualifier("base_url"), Reflection.getOrCreateKotlinClass(String::class.java)).apply {
                    // This module draws its factories only from DefinitionLambda, at indices 3 to
                    // 10. Indices 0 and 1 are used in the module above.
                    factory = DefinitionLambda(3)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(NamedQualifier("gson_converter"), Reflection.getOrCreateKotlinClass(JsonConverter::class.java)).apply {
                    factory = DefinitionLambda(4)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(NamedQualifier("rx_converter"), Reflection.getOrCreateKotlinClass(RxCallAdapter::class.java)).apply {
                    factory = DefinitionLambda(5)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(NamedQualifier("logging"), Reflection.getOrCreateKotlinClass(RequestLogger::class.java)).apply {
                    factory = DefinitionLambda(6)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(NamedQualifier("authorization"), Reflection.getOrCreateKotlinClass(AuthInterceptor::class.java)).apply {
                    factory = DefinitionLambda(7)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                // A null qualifier here, unlike the named entries around it. Giving it a name
                // changes how the entry is constructed.
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(NetworkClient::class.java)).apply {
                    factory = DefinitionLambda(8)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(NamedQualifier("retrofit"), Reflection.getOrCreateKotlinClass(RestClient::class.java)).apply {
                    factory = DefinitionLambda(9)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                definitions.add(DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ApiService::class.java)).apply {
                    factory = DefinitionLambda(10)
                    kind = 1
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                })
                Unit
            }
            9 -> {
                // Unlike the two modules above, every holder here is both added to the module's
                // list and passed to ImageLoader.register. Every entry also uses kind = 2.
                val module = o as DiModule
                val createdAtStart = module.isCreatedAtStart
                val allowOverride = module.allowOverride
                val definitions = module.definitions
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(MultiSubjectViewModel::class.java)).apply {
                    // Factories here come from both ViewModelLambda and FactoryLambda. An index is
                    // meaningful only together with its class, so ViewModelLambda(2) and
                    // FactoryLambda(2) are different factories.
                    factory = ViewModelLambda(2)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    // The holder is added to the list before it is passed to register, so register
                    // always sees a holder that is already in the module's definitions.
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(AuthViewModel::class.java)).apply {
                    factory = ViewModelLambda(13)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(TermsViewModel::class.java)).apply {
                    factory = ViewModelLambda(24)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ProfileEditViewModel::class.java)).apply {
                    factory = ViewModelLambda(29)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SplashViewModel::class.java)).apply {
                    // The FactoryLambda indices 0 to 5 used in this module are separate from the
                    // FactoryLambda indices 6 to 29 used by the first module. Reusing one of them
                    // would pair a class with another class's factory.
                    factory = FactoryLambda(0)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SkinQuestionnairePresenter::class.java)).apply {
                    factory = FactoryLambda(1)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(LocationViewModel2::class.java)).apply {
                    factory = FactoryLambda(2)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)).apply {
                    factory = FactoryLambda(3)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(LocationViewModel::class.java)).apply {
                    factory = FactoryLambda(4)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(InfoViewModel::class.java)).apply {
                    factory = FactoryLambda(5)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(NewsPagingViewModel::class.java)).apply {
                    factory = ViewModelLambda(3)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SearchViewModel::class.java)).apply {
                    factory = ViewModelLambda(4)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ChangePasswordViewModel::class.java)).apply {
                    factory = ViewModelLambda(5)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(UserSessionViewModel::class.java)).apply {
                    factory = ViewModelLambda(6)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(UserViewModel::class.java)).apply {
                    factory = ViewModelLambda(7)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(LoginViewModel::class.java)).apply {
                    factory = ViewModelLambda(8)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayTutorialLogger::class.java)).apply {
                    factory = ViewModelLambda(9)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(HelpViewModel::class.java)).apply {
                    factory = ViewModelLambda(10)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(UpdateViewModel::class.java)).apply {
                    factory = ViewModelLambda(11)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ReconnectTimer::class.java)).apply {
                    factory = ViewModelLambda(12)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayerPairingViewModel::class.java)).apply {
                    factory = ViewModelLambda(14)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FirmwareUpdateViewModel::class.java)).apply {
                    factory = ViewModelLambda(15)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(ConnectionViewModel::class.java)).apply {
                    factory = ViewModelLambda(16)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(StatusViewModel::class.java)).apply {
                    factory = ViewModelLambda(17)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FirmwareUpdateController::class.java)).apply {
                    factory = ViewModelLambda(18)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SprayerViewModel::class.java)).apply {
                    factory = ViewModelLambda(19)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(NewsViewModel::class.java)).apply {
                    factory = ViewModelLambda(20)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(BluetoothSprayerViewModel::class.java)).apply {
                    factory = ViewModelLambda(21)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(FragmentState::class.java)).apply {
                    factory = ViewModelLambda(22)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SkinTypePickerState::class.java)).apply {
                    factory = ViewModelLambda(23)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(SettingsViewModel::class.java)).apply {
                    factory = ViewModelLambda(25)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(DeviceViewModel::class.java)).apply {
                    factory = ViewModelLambda(26)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(OnboardingViewModel::class.java)).apply {
                    factory = ViewModelLambda(27)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                DefinitionHolder(null, Reflection.getOrCreateKotlinClass(PermissionViewModel::class.java)).apply {
                    factory = ViewModelLambda(28)
                    kind = 2
                    options.createdAtStart = createdAtStart
                    options.allowOverride = allowOverride
                    definitions.add(this)
                    ImageLoader.register(this)
                }
                // Returns Unit after all the registrations. Any cast or constructor failure
                // partway through leaves the holders before it already in the list.
                Unit
            }
            10 -> {
                o as ByteArray
                Unit
            }
            11 -> {
                o as ByteArray
                Unit
            }
            12 -> {
                o as Throwable
                Unit
            }
            13 -> {
                o as Throwable
                Unit
            }
            else -> {
                // Reached for every id not listed above, including negative values. A
                // non-Throwable or null argument throws ClassCastException or NullPointerException
                // here.
                o as Throwable
                val fragmentTag = FragmentTagStore.value
                Unit
            }
        }
    }
}
