/*
 * Supplies the splash activity's view models through Koin: index 0 gives SplashViewModel, any
 * other index gives TermsViewModel.
 */
package unnamed

import com.elvera.ioniq.ui.activities.splash.SplashActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashLazyProvider(
    val activity: SplashActivity,
    val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> activity.getViewModel<SplashViewModel>()
            else -> activity.getViewModel<TermsViewModel>()
        }
    }
}
