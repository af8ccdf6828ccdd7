package unnamed

import android.location.Location
import com.elvera.ioniq.model.location.GotLocationEvent
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.google.android.gms.location.LocationRequest

class LocationCallbackHandler(val activity: LocationActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val location = result as Location?
                val requestCode = LocationActivity.requestCode
                // A null last location triggers a settings check for the activity's location
                // request, with automatic resolution enabled.
                if (location == null) {
                    val locationRequests = ArrayList<LocationRequest>()
                    locationRequests.add(activity.mLocationRequest)
                    val servicesVersion = LocationServicesInfo.version
                    val clientVersion = SettingsApiClient.apiVersion
                    val service: ApiClient = SettingsApiClient(activity, activity, SettingsApiClient.apiDescriptor, ApiOptionsDefaults.noOptions, ApiSettings.defaults)
                    val settingsRequest = LocationSettingsRequest(locationRequests, false, false)
                    val builder = ApiCallBuilder(3)
                    builder.autoResolve = true
                    builder.call = SettingsCheckCall(settingsRequest)
                    builder.methodKey = 2426
                    val task = service.execute(0, builder.build())
                    // On success, kind 1 of this handler runs and asks the activity to request
                    // location again.
                    val handler = LocationCallbackHandler(activity, 1)
                    task.addSuccessListener(MainExecutors.main, TaskSuccessAdapter(handler, 0))
                    task.addFailureListener(LocationTaskListener(activity, 1))
                } else {
                    // A known location is broadcast on the default EventBus instead.
                    EventBus.getDefault().post(GotLocationEvent(location))
                }
            }
            else -> {
                val response = result as LocationSettingsResponse
                val requestCode = LocationActivity.requestCode
                activity.requestLocation()
            }
        }
    }
}
