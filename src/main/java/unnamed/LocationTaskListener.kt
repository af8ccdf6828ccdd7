/*
 * Reacts to a failed location settings check by opening the system's resolution dialog when one
 * exists.
 */
package unnamed

import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

/**
 * The location settings check failed: where the user can turn location on, the system dialog is
 * shown; its answer comes back to LocationActivity.onActivityResult under requestCode.
 */
class LocationTaskListener(val activity: LocationActivity, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Only a ResolvableApiException has a resolution; any other failure is ignored and nothing
        // is shown.
        if (e is ResolvableApiException) {
            e.startResolutionForResult(activity, LocationActivity.requestCode)
        }
    }
}
