/*
 * Builds the list of Koin modules: three filled in by ModuleInitializer kinds, and one holding
 * singletons and factories. A single is created once and shared, while a factory builds a new
 * instance on every request, with each get() resolved by type from the same graph.
 */
package unnamed

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The app's Koin modules, as App loads them: the app module, the network module and the
 * view-model module of ModuleInitializer (kinds 7, 8, 9), and the API, session and repository
 * definitions of DefinitionLambda (kinds 11, 2, 12) with the two scanners' and firmware helpers'
 * factories the view models ask for.
 */
val appModules = listOf(
    module { ModuleInitializer(7)(this) },
    module { ModuleInitializer(8)(this) },
    module { ModuleInitializer(9)(this) },
    module {
        // it carries the definition's parameters through to DefinitionLambda; the result is cast,
        // so a kind that returns another type fails the first time it is resolved.
        single { DefinitionLambda(11)(this, it) as UserApi }
        single { DefinitionLambda(2)(this, it) as PreferencesRepository }
        // bind makes this one instance resolvable as UserRepository too, so both types share the
        // same session state.
        single { DefinitionLambda(12)(this, it) as UserSessionManager } bind UserRepository::class
        // As a factory, each caller gets its own scanner with its own scan subscription.
        factory { BleDeviceScanner(get(), get()) }
        factory { FirmwareUpdateHandler(get(), get()) }
        // The spray tutorial's view model, as ViewModelFactory kind 17 (which stays out) builds it.
        factory { PersonalDataViewModel(get(), get(), get(), get()) }
        // The welcome, register and activation-mail screens' view models, which ViewModelFactory
        // (which stays out) builds and no module of ModuleInitializer names.
        factory { UserExistsViewModel(get(), get(), get()) }
        factory { RegisterViewModel(get(), get()) }
        factory { ReactivationViewModel(get(), get()) }
        // The FAQ's view model, ViewModelFactory kind 2; the post details' and units screens' view
        // models, which those screens resolve by class.
        factory { FaqViewModel(get(), get()) }
        factory { FeedDetailsViewModel(get(), get(), get()) }
        factory { ChangeUnitsViewModel(get()) }
        // ViewModelFactory's fallback definition, which no module of ModuleInitializer names.
        factory { ProfileViewModel(get(), get(), get(), get()) }
    }
)
