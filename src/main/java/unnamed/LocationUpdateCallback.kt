/*
 * Relays every location result to EventBus subscribers.
 */
package unnamed

import com.elvera.ioniq.model.location.GotLocationEvent
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * LocationActivity's location updates: each new location goes on the EventBus as a
 * GotLocationEvent, as the last known location does.
 */
class LocationUpdateCallback(val activity: LocationActivity) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // lastLocation is the newest location in the result, so earlier locations in a batch are
        // not posted.
        EventBusHolder.getDefault().post(GotLocationEvent(result.lastLocation))
    }
}
