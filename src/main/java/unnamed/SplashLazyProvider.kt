package unnamed

import com.elvera.ioniq.ui.activities.splash.SplashActivity

class SplashLazyProvider(
    val activity: SplashActivity,
    val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // Index 0 gives the view model; any other index falls through to the fragment state.
            0 -> ResourceFactory.resolve(activity, SplashViewModel::class, null, null)
            else -> ResourceFactory.resolve(activity, FragmentState::class, null, null)
        }
    }
}
