/*
 * invoke builds one view model per call from the Koin scope it is handed. The five dependencies
 * that many kinds share are lazy locals, so a kind resolves only those it uses, each at most once
 * per call. Rarer dependencies are fetched inline with get. The ParametersHolder is never read.
 * Kind 1, and any kind past 28, builds ProfileEditViewModel.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The view-model factories of the app's view-model module (ModuleInitializer kind 9), numbered
 * apart from FactoryLambda's: each kind builds the view model ModuleInitializer registers it for,
 * its dependencies resolved from registry in the order of the constructor's arguments.
 */
class ViewModelLambda(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(registry: Scope, it: ParametersHolder): Any {
        // Because these are lazy, kinds that take nothing, such as 4, 9 or 17, never touch the
        // scope. A missing definition fails only for the kinds that read it.
        val api by lazy { registry.get<UserApi>(UserApi::class, null, null) }
        val schedulers by lazy { registry.get<SchedulerProvider>(SchedulerProvider::class, null, null) }
        val user by lazy { registry.get<UserRepository>(UserRepository::class, null, null) }
        val sharedPrefs by lazy { registry.get<DeviceApi>(DeviceApi::class, null, null) }
        val sprayerBleConnection by lazy { registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null) }
        return when (kind) {
            2 -> MultiSubjectViewModel(api, schedulers)
            3 -> NewsPagingViewModel(api, schedulers)
            4 -> SearchViewModel()
            5 -> ChangePasswordViewModel(api, schedulers)
            6 -> UserSessionViewModel(api, schedulers, user)
            // Arguments follow each constructor's own order, which differs between view models.
            // Here user comes before schedulers and api, while in kind 6 it comes last.
            7 -> UserViewModel(user, schedulers, api, registry.get(UnitsConverter::class, null, null))
            8 -> LoginViewModel(api, schedulers, user)
            9 -> SprayTutorialLogger()
            10 -> HelpViewModel()
            11 -> UpdateViewModel()
            12 -> ReconnectTimer()
            13 -> AuthViewModel(api, schedulers, user)
            // The scanner, presenter and error reporter are resolved only for this kind, through
            // get without a qualifier.
            14 -> SprayerPairingViewModel(
                registry.get(ScanPresenter::class, null, null),
                sprayerBleConnection,
                registry.get(BleDeviceScanner::class, null, null),
                registry.get(ErrorReporter::class, null, null)
            )
            15 -> FirmwareUpdateViewModel(
                sprayerBleConnection,
                registry.get(SprayerBleSubscriber::class, null, null),
                registry.get(BluetoothCommunicator::class, null, null),
                sharedPrefs,
                registry.get(FirmwareUpdateHandler::class, null, null),
                registry.get(FirmwareDownloader::class, null, null),
                registry.get(AnalyticsLogger::class, null, null)
            )
            16 -> ConnectionViewModel(registry.get(ErrorReporter::class, null, null), sprayerBleConnection)
            17 -> StatusViewModel()
            18 -> FirmwareUpdateController(
                sprayerBleConnection,
                registry.get(FirmwareUpdateHandler::class, null, null),
                registry.get(AnalyticsLogger::class, null, null)
            )
            19 -> SprayerViewModel()
            // NewsViewModel reads four of the five lazy locals, plus a UserSessionManager fetched
            // inline.
            20 -> NewsViewModel(registry.get(UserSessionManager::class, null, null), api, schedulers, sharedPrefs, sprayerBleConnection)
            21 -> BluetoothSprayerViewModel(
                sprayerBleConnection,
                registry.get(BluetoothCommunicator::class, null, null),
                registry.get(SprayerBleSubscriber::class, null, null)
            )
            22 -> FragmentState(api, schedulers, registry.get(UserSessionManager::class, null, null))
            23 -> SkinTypePickerState()
            24 -> TermsViewModel(api, schedulers, registry.get(UserSessionManager::class, null, null))
            25 -> SettingsViewModel(api, sharedPrefs, schedulers, user)
            26 -> DeviceViewModel()
            27 -> OnboardingViewModel(sharedPrefs)
            // Every kind after this one falls to the last branch.
            28 -> PermissionViewModel()
            else -> ProfileEditViewModel(user, api, schedulers, registry.get(AnalyticsLogger::class, null, null), sharedPrefs)
        }
    }
}
