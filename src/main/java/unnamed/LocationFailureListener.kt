/*
 * Turns a failed location lookup into a location event that carries no location.
 */
package unnamed

import com.elvera.ioniq.model.location.GotLocationEvent
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.google.android.gms.tasks.OnFailureListener

/**
 * A failed last-location lookup of LocationActivity: no location, which the search screen shows as
 * its location error.
 */
class LocationFailureListener(val activity: LocationActivity, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The exception is dropped, and subscribers get the same event type a found location
        // produces, with null in it.
        EventBusHolder.getDefault().post(GotLocationEvent(null))
    }
}
