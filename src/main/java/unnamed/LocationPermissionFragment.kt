/*
 * Wires the start screen's three buttons once its view exists. The activity's intent says whether
 * the flow began on the weather screen, and that flag is passed on to the search screen.
 */
package unnamed

import kotlin.jvm.internal.Ref

import android.os.Bundle
import android.view.View
import com.ioniq.R

/**
 * LocationActivity's first screen: setting the location asks for the location permission (a grant
 * looks up the device's last location for the search screen) and opens the place search; skipping
 * opens the search without asking; back closes the screen.
 */
class LocationPermissionFragment : BaseFragment(R.layout.fragment_location_start) {

    val binding: LocationStartBinding by viewBinding(LocationStartBinder.BINDER)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // False when the activity, its intent or the extra is missing.
        val fromWeatherScreen = activity?.intent?.getBooleanExtra("extra_is_from_weather_screen", false) ?: false
        binding.setLocation.setOnClickListener {
            // The search screen is shown first, and the permission is asked for after it.
            showFragment(LocationSearchFragment.newInstance(fromWeatherScreen), false, true)
            (activity as HostContext?)?.requestLocationPermissions(false)
        }
        // A fresh LongRef gives this listener state of its own.
        binding.skipSetLocation.setOnClickListener(DebouncedClickListener8(Ref.LongRef(), this))
        binding.back.setOnClickListener { activity?.finish() }
    }
}
