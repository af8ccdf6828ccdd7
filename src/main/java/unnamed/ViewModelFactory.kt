/*
 * Maps an integer kind to one of many small factory bodies, so one class can act both as a
 * no-argument lazy lookup and as a two-argument builder. The no-argument form reads the target set
 * by the secondary constructor and resolves a view model or host activity for it. The two-argument
 * form ignores target. For most kinds it pulls dependencies from a dependency-injection scope and
 * builds a view model. The same id means different things in the two forms. An unknown id throws
 * in the first form but falls through to a default build in the second.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import android.content.Context
import com.elvera.ioniq.model.explore.travelmode.TravelModeOptions
import com.elvera.ioniq.model.spraytutorial.SprayTutorialPersonalDataHandler
import com.google.android.libraries.places.api.net.PlacesClient
import org.json.JSONObject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements both function types at once, so one instance can be passed wherever either a
 * two-argument lambda or a no-argument supplier is expected. id picks the branch on every call and
 * cannot change after construction.
 */
class ViewModelFactory(
    val id : Int
) : Function2<Any?, Any?, Any?>, () -> Any? {
    /**
     * What the lazy view-model lookups act on (the screen whose view
     * model or host activity is wanted); set by the two-argument constructor, whose kind is id.
     */
    var target: Any? = null

    /**
     * Target comes first and the kind second. Instances built with the primary constructor alone
     * leave target null, so any zero-argument kind that casts it fails at the cast.
     */
    constructor(target: Any, kind: Int) : this(kind) {
        this.target = target
    }

    /**
     * The lazy lookups (once ViewModelFactory.2.kt) that concern the app: kind 0 the onboarding view
     * model, 4 to 6 the preferences, profile and questionnaire view models of their activities,
     * 7 to 18 and 23 the host activity of a questionnaire page as the owner of its shared view
     * model, 19 and 21 the view models of two screens that exist under no other name, 25 the target
     * itself, 27 the settings view model. Its other kinds are copies of Compose,
     * kotlinx.serialization and DataStore internals (ViewModelFactoryLibraryKinds.kt).
     */
    override fun invoke(): Any? {
        // Read once into a local, and each branch casts this snapshot to the type its kind
        // expects. A target of the wrong type fails with a ClassCastException rather than
        // producing a wrong lookup.
        val target = this.target
        return when (id) {
            // Each resolve call passes the target as the owner, the wanted view-model class, and
            // null for both trailing arguments.
            0 -> ViewModelResolver.resolve(target as OnboardingActivity, OnboardingViewModel::class, null, null)
            4 -> ViewModelResolver.resolve(target as PreferencesActivity, PreferencesViewModel::class, null, null)
            5 -> ViewModelResolver.resolve(target as ProfileContainerActivity, ProfileViewModel::class, null, null)
            6 -> ViewModelResolver.resolve(target as QuestionnaireActivity, SkinQuestionnairePresenter::class, null, null)
            // Fragment.activity is null while the fragment is not attached to an activity, so
            // these kinds throw instead of returning null. The message names ViewModelStoreOwner,
            // the type the returned activity is used as.
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 23 -> (target as Fragment).activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            // Zero-argument kinds do not line up with builder kinds of the same number. Kind 19
            // here resolves FeatureScreenViewModel for a screen, while the builder's kind 19
            // constructs FirmwareUpdateViewModel.
            19 -> ViewModelResolver.resolve(target as FeatureScreen, FeatureScreenViewModel::class, null, null)
            21 -> ViewModelResolver.resolve(target as SectionScreen, SectionScreenViewModel::class, null, null)
            // Returned with no cast, so this kind can yield null or an object of any type.
            25 -> target
            27 -> ViewModelResolver.resolve(target as SettingsFragment, SettingsViewModel::class, null, null)
            else -> throw IllegalArgumentException("No lazy lookup of kind $id")
        }
    }

    /**
     * In the builder form, each kind reads first and second as its own pair of types and returns a
     * new object per call; target is not used. The casts run first in each branch, so a mismatched
     * argument fails with a ClassCastException before any dependency is fetched.
     */
    override operator fun invoke(first: Any?, second: Any?): Any? {
        return when(id) {
            0 -> {
                // Kind 0 turns one JSON object and a string key into a LicenseItem. Name is
                // required, since getString throws a JSONException when it is missing. The other
                // four fields use optString, which substitutes a default instead of throwing. The
                // key is stored unchanged as extras.
                val json = first as JSONObject
                val key = second as String
                LicenseItem(
                    name = json.getString("name"),
                    url = json.optString("url"),
                    year = json.optString("year"),
                    spdxId = json.optString("spdxId"),
                    content = json.optString("content"),
                    extras = key,
                )
            }
            // list filter: a blank query matches every item
            1 -> {
                // Kind 1 returns a Boolean. With the query "lib", an item named "MyLib" matches
                // because the comparison ignores case. A query of null, "" or "   " leaves matches
                // true.
                val item = first as ListItem
                val state = second as CharSequence?
                var matches = true
                if (state != null && !state.isBlank()) {
                    matches = when (item) {
                        is LibraryListItem -> {
                            item.info.name.contains(
                                other = state,
                                ignoreCase = true,
                            )
                        }
                        is PlaceholderItem -> {
                            throw NullPointerException()
                        }
                        else -> {
                            // Any item that is neither of the two handled types is excluded
                            // whenever a non-blank query is given.
                            false
                        }
                    }
                }
                matches
            }
            2 -> {
                val scope = first as Scope
                // The parameters holder is cast only to check its type; no branch below reads a
                // parameter from it.
                second as ParametersHolder
                // Dependencies are fetched by class alone, with no qualifier and no parameters, so
                // each kind gets the single definition the scope holds for that class. If a lookup
                // fails, the build is aborted.
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                FaqViewModel(api, scheduler)
            }
            3 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Kinds 3 and 4 build different view models from the same five dependencies in the
                // same order; kind 4 adds WeatherLocationManager as its last argument.
                val placesClient = scope.get<Any>(PlacesClient::class, null, null) as PlacesClient
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                PlacesSearchViewModel(placesClient, user, deviceApi, api, scheduler)
            }
            4 -> {
                val scope = first as Scope
                second as ParametersHolder
                val placesClient = scope.get<Any>(PlacesClient::class, null, null) as PlacesClient
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                val weatherLocationManager = scope.get<Any>(WeatherLocationManager::class, null, null) as WeatherLocationManager
                HomeViewModel(placesClient, user, deviceApi, api, scheduler, weatherLocationManager)
            }
            5 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Kind 5 resolves seven dependencies, including a Context registered in the scope,
                // and passes them in the order they are fetched.
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val unitsConverter = scope.get<Any>(UnitsConverter::class, null, null) as UnitsConverter
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val firmwareRepository = scope.get<Any>(FirmwareRepository::class, null, null) as FirmwareRepository
                val dialogBuilder = scope.get<Any>(DialogBuilder::class, null, null) as DialogBuilder
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val applicationContext = scope.get<Any>(Context::class, null, null) as Context
                MainViewModel(
                    user,
                    unitsConverter,
                    deviceApi,
                    firmwareRepository,
                    dialogBuilder,
                    sprayerBleConnection,
                    applicationContext,
                )
            }
            6 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                val model = SkinTypeModel()
                // the remaining state holders are created but not kept
                SignalSubject<Any>()
                SignalSubject<Any>()
                SignalSubject<Any>()
                SignalSubject<Any>()
                SignalSubject<Any>()
                MutableLiveData<Any>()
                MutableLiveData<Any>()
                MutableLiveData<Any>()
                MutableLiveData<Any>()
                MutableLiveData<Any>()
                MutableLiveData<Any>()
                SignalSubject<Any>()
                TravelModeOptions()
                model
            }
            7 -> {
                val scope = first as Scope
                second as ParametersHolder
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                NewsPagingViewModel(api, scheduler)
            }
            8 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Kind 8 fetches the user repository first but passes it last. Fetch order only
                // decides which missing dependency is reported first, while the argument order
                // must match the constructor. Kinds 10, 12 and 13 follow the same pattern.
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                SettingsViewModel(api, scheduler, user)
            }
            9 -> {
                val scope = first as Scope
                second as ParametersHolder
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                ChangePasswordViewModel(api, scheduler)
            }
            10 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                UserViewModel(api, scheduler, user)
            }
            11 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                // WeatherViewModel takes the user first and the scheduler before the API, unlike
                // the neighbouring kinds, which pass the API first.
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val weatherLocationManager = scope.get<Any>(WeatherLocationManager::class, null, null) as WeatherLocationManager
                WeatherViewModel(user, scheduler, api, weatherLocationManager)
            }
            12 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                PasswordResetViewModel(api, scheduler, user)
            }
            13 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                UserExistsViewModel(api, scheduler, user)
            }
            14 -> {
                val scope = first as Scope
                second as ParametersHolder
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                // Kinds 14 and 15 each need only DeviceApi, and each call gets its own view model.
                DeviceListViewModel(deviceApi)
            }
            15 -> {
                val scope = first as Scope
                second as ParametersHolder
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                DeviceSetupViewModel(deviceApi)
            }
            16 -> {
                // Kinds 16, 23 and 28 still cast both arguments, so a wrong argument type is
                // rejected here as it is elsewhere, even though these builds take no dependencies.
                first as Scope
                second as ParametersHolder
                TutorialViewModel()
            }
            17 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Kinds 17, 19, 20, 22, 25 and 26 all pull SprayerBleConnection from the scope.
                // Whether they share one instance depends on how the scope defines it.
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val personalDataHandler = scope.get<Any>(SprayTutorialPersonalDataHandler::class, null, null) as SprayTutorialPersonalDataHandler
                val sprayerBleSubscriber = scope.get<Any>(SprayerBleSubscriber::class, null, null) as SprayerBleSubscriber
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                PersonalDataViewModel(sprayerBleConnection, personalDataHandler, sprayerBleSubscriber, deviceApi)
            }
            18 -> {
                val scope = first as Scope
                second as ParametersHolder
                val scanPresenter = scope.get<Any>(ScanPresenter::class, null, null) as ScanPresenter
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val pairingProcessHandler = scope.get<Any>(PairingProcessHandler::class, null, null) as PairingProcessHandler
                // SprayerPairingViewModel takes the error reporter last, while kind 20 passes it
                // first to ConnectionViewModel.
                val errorReporter = scope.get<Any>(ErrorReporter::class, null, null) as ErrorReporter
                SprayerPairingViewModel(scanPresenter, sprayerBleConnection, pairingProcessHandler, errorReporter)
            }
            19 -> {
                val scope = first as Scope
                second as ParametersHolder
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val sprayerBleSubscriber = scope.get<Any>(SprayerBleSubscriber::class, null, null) as SprayerBleSubscriber
                val bluetoothCommunicator = scope.get<Any>(BluetoothCommunicator::class, null, null) as BluetoothCommunicator
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val firmwareFixer = scope.get<Any>(FirmwareFixer::class, null, null) as FirmwareFixer
                val dialogBuilder = scope.get<Any>(DialogBuilder::class, null, null) as DialogBuilder
                val firmwareRepository = scope.get<Any>(FirmwareRepository::class, null, null) as FirmwareRepository
                // Kind 19 has the longest dependency list of the builder kinds, and its arguments
                // follow the fetch order exactly.
                FirmwareUpdateViewModel(
                    sprayerBleConnection,
                    sprayerBleSubscriber,
                    bluetoothCommunicator,
                    deviceApi,
                    firmwareFixer,
                    dialogBuilder,
                    firmwareRepository,
                )
            }
            20 -> {
                val scope = first as Scope
                second as ParametersHolder
                val errorReporter = scope.get<Any>(ErrorReporter::class, null, null) as ErrorReporter
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                ConnectionViewModel(errorReporter, sprayerBleConnection)
            }
            21 -> {
                val scope = first as Scope
                second as ParametersHolder
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val errorReporter = scope.get<Any>(ErrorReporter::class, null, null) as ErrorReporter
                DeviceErrorViewModel(deviceApi, errorReporter)
            }
            22 -> {
                val scope = first as Scope
                second as ParametersHolder
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val firmwareFixer = scope.get<Any>(FirmwareFixer::class, null, null) as FirmwareFixer
                val firmwareRepository = scope.get<Any>(FirmwareRepository::class, null, null) as FirmwareRepository
                // Kind 22 uses three of the dependencies kind 19 also fetches: the BLE connection,
                // FirmwareFixer and FirmwareRepository.
                FirmwareUpdateController(sprayerBleConnection, firmwareFixer, firmwareRepository)
            }
            23 -> {
                first as Scope
                second as ParametersHolder
                EmptyViewModel()
            }
            24 -> {
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                // ProfileFormViewModel takes deviceApi second. The fallback branch below builds
                // ProfileViewModel from the same four dependencies in the same order.
                ProfileFormViewModel(api, deviceApi, scheduler, user)
            }
            25 -> {
                val scope = first as Scope
                second as ParametersHolder
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val newsRepository = scope.get<Any>(NewsRepository::class, null, null) as NewsRepository
                // NewsViewModel takes the user repository second and NewsRepository last. Kind 7
                // builds a separate NewsPagingViewModel from only the API and scheduler.
                NewsViewModel(api, user, scheduler, sprayerBleConnection, deviceApi, newsRepository)
            }
            26 -> {
                val scope = first as Scope
                second as ParametersHolder
                val sprayerBleConnection = scope.get<Any>(SprayerBleConnection::class, null, null) as SprayerBleConnection
                val bluetoothCommunicator = scope.get<Any>(BluetoothCommunicator::class, null, null) as BluetoothCommunicator
                val sprayerBleSubscriber = scope.get<Any>(SprayerBleSubscriber::class, null, null) as SprayerBleSubscriber
                BluetoothSprayerViewModel(sprayerBleConnection, bluetoothCommunicator, sprayerBleSubscriber)
            }
            27 -> {
                val scope = first as Scope
                second as ParametersHolder
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                // Kind 27 builds FragmentState from the same three dependencies as kind 8, in the
                // same order.
                FragmentState(api, scheduler, user)
            }
            28 -> {
                first as Scope
                second as ParametersHolder
                SkinTypePickerState()
            }
            else -> {
                // Every id outside 0 to 28, negative ones included, lands here and builds a
                // ProfileViewModel without raising any error. For example, id 29 and id -1 both
                // return a new ProfileViewModel.
                val scope = first as Scope
                second as ParametersHolder
                val user = scope.get<Any>(UserRepository::class, null, null) as UserRepository
                val api = scope.get<Any>(UserApi::class, null, null) as UserApi
                val deviceApi = scope.get<Any>(DeviceApi::class, null, null) as DeviceApi
                val scheduler = scope.get<Any>(SchedulerProvider::class, null, null) as SchedulerProvider
                ProfileViewModel(api, deviceApi, scheduler, user)
            }
        }
    }
}
