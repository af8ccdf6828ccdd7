/*
 * Hosts the location flow, starting on a search screen or a permission screen depending on an
 * intent extra, and runs device location lookups for its fragments. onCreate builds the client,
 * the update callback and a request for balanced-power updates. These lateinit fields must be set
 * before postPermissionsEvent, requestLocationUpdates or onPause run. Continuous updates start
 * through requestLocationUpdates and stop in onPause. Network changes are posted as events on the
 * default event bus.
 */
package com.elvera.ioniq.ui.activities.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.elvera.ioniq.model.NetworkConnectivityEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import unnamed.DeviceLocationClient
import unnamed.ActivityQuestionnaireBinding
import unnamed.EventBusHolder
import unnamed.HostContext
import unnamed.LocationCallbackHandler
import unnamed.LocationFailureListener
import unnamed.LocationPermissionFragment
import unnamed.LocationSearchFragment
import unnamed.LocationUpdateCallback
import unnamed.OnSuccessListenerWrapper

class LocationActivity : HostContext() {

    companion object {
        const val DEFAULT_FLAGS = 0

        /** The request code of the location settings' resolution, answered in onActivityResult. */
        const val requestCode = 1
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    /**
     * Public and lateinit: reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mLocationRequest: LocationRequest

    private lateinit var mLocationCallback: LocationUpdateCallback

    private lateinit var mFusedLocationClient: DeviceLocationClient

    override fun onNetworkStateChanged(isConnected: Boolean) {
        EventBusHolder.getDefault().post(NetworkConnectivityEvent(isConnected))
    }

    override val anchorView: View
        get() = binding.fragmentContainer

    /**
     * Only a granted result does anything. Success and failure listeners on the last-location task
     * pass the result or the error to this activity's handlers.
     */
    override fun postPermissionsEvent(isGranted: Boolean) {
        if (isGranted) {
            mFusedLocationClient.lastLocation
                .addOnSuccessListener(OnSuccessListenerWrapper(LocationCallbackHandler(this, 0), 29))
            mFusedLocationClient.lastLocation
                .addOnFailureListener(LocationFailureListener(this, 0))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK starts continuous updates; a cancelled result leaves them off.
        if (resultCode == Activity.RESULT_OK) {
            requestLocationUpdates()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The device's location comes from the stand-in DeviceLocationClient (stubs/).
        mFusedLocationClient = DeviceLocationClient(this)
        mLocationCallback = LocationUpdateCallback(this)
        // Both intervals are 1000 ms, so updates are requested about once per second and never
        // faster.
        mLocationRequest = LocationRequest().apply {
            setInterval(1000)
            setFastestInterval(1000)
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        }

        // A missing intent or extra defaults to false, which selects the permission screen.
        val skipStartLocationScreen = intent?.extras?.getBoolean("extra_skip_start_location_screen", false) ?: false
        val extraIsFromWeatherScreen = intent?.extras?.getBoolean("extra_is_from_weather_screen", false) ?: false
        if (savedInstanceState == null) {
            if (skipStartLocationScreen) {
                showFragment(LocationSearchFragment.newInstance(extraIsFromWeatherScreen), addToBackStack = false, animate = false)
            } else {
                showFragment(LocationPermissionFragment(), addToBackStack = false, animate = false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the same callback object that requestLocationUpdates registered.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
    }

    public fun requestLocationUpdates() {
        // Without permission this call does nothing. Updates are delivered on the calling thread's
        // looper, which is the main looper when called from the UI.
        if (permissionGranted) {
            mFusedLocationClient.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.myLooper()
            )
        }
    }

}
