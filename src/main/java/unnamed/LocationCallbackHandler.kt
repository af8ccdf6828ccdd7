/*
 * Handles two steps of getting a location for a LocationActivity. With kind 0 it receives a
 * possibly null location and posts a known location on the default event bus. For a null location
 * it checks the settings for the activity's location request instead. That check's success goes to
 * a new kind-1 handler and its failure to LocationTaskListener. The kind-1 handler receives the
 * settings response and asks the activity to start location updates.
 */
package unnamed

import android.location.Location
import com.elvera.ioniq.model.location.GotLocationEvent
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse

class LocationCallbackHandler(val activity: LocationActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val location = result as Location?
                val requestCode = LocationActivity.requestCode
                if (location == null) {
                    // The settings check covers only the activity's mLocationRequest, and does not
                    // force the dialog or require BLE.
                    val locationRequests = ArrayList<LocationRequest>()
                    locationRequests.add(activity.mLocationRequest)
                    val service = LocationServices.getSettingsClient(activity)
                    val settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(false).setNeedBle(false).build()
                    val task = service.checkLocationSettings(settingsRequest)
                    val handler = LocationCallbackHandler(activity, 1)
                    // The listeners are registered against the activity, so the Tasks library
                    // removes them when the activity stops.
                    task.addOnSuccessListener(activity, CallbackDispatcher2(handler, 0))
                    task.addOnFailureListener(activity, LocationTaskListener(activity, 1))
                } else {
                    EventBusHolder.getDefault().post(GotLocationEvent(location))
                }
            }
            else -> {
                val response = result as LocationSettingsResponse
                val requestCode = LocationActivity.requestCode
                activity.requestLocationUpdates()
            }
        }
    }
}
