package unnamed

import com.ioniq.R

/**
 * An action on an activity, chosen by kind.
 * 19: the action of HostContext's permission rationale snackbar; asks for the permissions again,
 * with the same rationale.
 */
class ActivityCallback(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            19 -> {
                val activity = target as HostContext
                activity.requestLocationPermissions(
                    activity.rationaleMessage == activity.getString(R.string.location_permission_bluetooth_android)
                )
            }
        }
    }
}
