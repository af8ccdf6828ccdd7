/*
 * Supplies a view model on demand. invoke picks a view-model class by kind and hands it, with the
 * receiver and the argument lambda, to ViewModelResolver.resolve, passing null for the other two
 * parameters. The receiver must be a Fragment (a specific fragment subclass for kinds 7, 11, 14
 * and 15), and the argument must be a zero-argument function, or the casts throw.
 */
package unnamed

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function whose [kind] picks a branch: each resolves a view model for a page and
 * owner (kind 0, a hash set walk, and the kinds of screens under no name are in
 * LazyInitializerLibraryKinds.kt). The pages no code names are plain fragments here.
 */
class LazyInitializer(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 1 resolves HomeViewModel.
            1 -> {
                val reference = HomeViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            // Kinds 3 through 8 share PersonalDataViewModel. They differ only in the receiver
            // cast, which is SprayTutorialStartSessionFragment for kind 7 and Fragment for the
            // rest.
            3 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            // Kinds 3 to 8 all resolve the spray tutorial's PersonalDataViewModel against the host activity, one per page.
            4 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            5 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            6 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            7 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as SprayTutorialStartSessionFragment, reference, null, owner, null)
            }

            8 -> {
                val reference = PersonalDataViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }

            // Kinds 11, 14 and 15 resolve PairingViewModel, SplashViewModel and UserViewModel,
            // each against its own fragment type.
            11 -> {
                val reference = PairingViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as SprayerPairingTutorialFragment, reference, null, owner, null)
            }

            14 -> {
                val reference = SplashViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as TermsPrivacyFragment, reference, null, owner, null)
            }

            15 -> {
                val reference = UserViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as WeatherForecastFragment, reference, null, owner, null)
            }

            else -> {
                // Every kind not listed above, including 0, 2, 9, 10, 12 and 13, falls through to
                // SettingsViewModel.
                val reference = SettingsViewModel::class
                val owner = argument as () -> Any?
                ViewModelResolver.resolve(receiver as Fragment, reference, null, owner, null)
            }
        }
    }
}
