/*
 * Updates come through one platform listener per callback on the providers enabled at request
 * time, using only the request's interval, unlike the fused client, which also honours priority
 * and the other settings.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for play-services-location's FusedLocationProviderClient, which needs Google Play
 * services and gives no fix here: the device's location from the platform LocationManager (the
 * newest last known fix of its enabled providers), and updates from those providers.
 */
class DeviceLocationClient(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    /** The newest last known fix, null when there is none; fails without the location permission. */
    val lastLocation: Task<Location>
        @SuppressLint("MissingPermission")
        get() = try {
            Tasks.forResult<Location>(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        listeners[callback] = listener
        @Suppress("DEPRECATION")
        val interval = request.interval
        manager.getProviders(true).forEach { manager.requestLocationUpdates(it, interval, 0f, listener, looper ?: Looper.getMainLooper()) }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}
