package unnamed

import com.elvera.ioniq.ui.activities.splash.SplashActivity

class SplashLazyProvider(
    val activity: SplashActivity,
    val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // Index 0 gives the view model; any other index falls through to the fragment state.
            0 -> ViewModelResolver.resolve(activity, SplashViewModel::class, null, null)
            else -> ViewModelResolver.resolve(activity, TermsViewModel::class, null, null)
        }
    }
}
