/*
 * Dispatches on kind through two entry points. The no-argument invoke handles kind 19 and the
 * one-argument invoke handles kind 18. Any other kind does nothing, and the one-argument form
 * always returns Unit.
 */
package unnamed

import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.ioniq.R

/**
 * An action on an activity, chosen by kind.
 * 18: the end of the splash screen's dynamic link lookup, given the link that opened the app (null
 * when none): a link is opened (SplashObserver kind 4), otherwise the start goes on to the next
 * screen.
 * 19: the action of HostContext's permission rationale snackbar; asks for the permissions again,
 * with the same rationale.
 */
class ActivityCallback(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            19 -> {
                val activity = target as HostContext
                // The flag is true only when the rationale currently shown is the Bluetooth
                // location string, so the retry asks in the same mode it was shown for.
                activity.requestLocationPermissions(
                    activity.rationaleMessage == activity.getString(R.string.location_permission_bluetooth_android)
                )
            }
        }
    }

    operator fun invoke(value: Any?): Any? {
        when (kind) {
            18 -> {
                val activity = target as SplashActivity
                val link = value as String?
                if (link != null) {
                    (SplashLazyProvider(activity, 0).invoke() as SplashViewModel).navigationSink.value = link
                } else {
                    // Reached only when the lookup found no link.
                    activity.navigateNext()
                }
            }
        }
        return Unit
    }
}
