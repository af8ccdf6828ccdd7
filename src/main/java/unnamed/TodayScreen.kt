/*
 * Small, stateless adapters for the today screen. Extension properties map UvIntensity and
 * HomeState to string, drawable and colour resources. Alongside them are view and activity
 * helpers, a location-permission check and a reminder-duration formatter. Two dialog shortcuts
 * simply forward their arguments to BaseFragment. The aliases give existing types the names the
 * today screen's callers use, and every function returns or forwards at once without keeping
 * anything between calls.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.ioniq.R

/** The today screen's fragment, as its dialog actions (ReminderStateCallback) name it. */
typealias HomeFragment3 = ScopeOwner

/** The today screen's dialog buttons: ReminderStateCallback, whose index says which button. */
typealias HomeDialogAction = ReminderStateCallback

/** The text shown for a UV intensity. */
val UvIntensity.textRes: Int
    get() = when (this) {
        // The when has no else, so adding a UvIntensity value fails compilation until it is given
        // a string.
        UvIntensity.LOW -> R.string.uv_intensity_low
        UvIntensity.MODERATE -> R.string.uv_intensity_moderate
        UvIntensity.HIGH -> R.string.uv_intensity_high
        UvIntensity.VERY_HIGH -> R.string.uv_intensity_very_high
        UvIntensity.EXTREME -> R.string.uv_intensity_extreme
    }

/** The weather picture of a home state. */
val HomeState.imageRes: Int
    get() = when (this) {
        // Also exhaustive without else. Cold and warm variants share the sunny or cloudy image,
        // and NO_LOCATION and ERROR share the unknown picture.
        HomeState.SUNNY_COLD, HomeState.SUNNY_LOW_TEMP, HomeState.SUNNY_MIDDLE_TEMP, HomeState.SUNNY_HIGH_TEMP -> R.drawable.ic_weather_sunny
        HomeState.CLOUDY_COLD, HomeState.CLOUDY_LOW_TEMP, HomeState.CLOUDY_HIGH_TEMP -> R.drawable.ic_weather_cloudy
        HomeState.RAINY -> R.drawable.ic_weather_rainy
        HomeState.FOGGY -> R.drawable.ic_weather_foggy
        HomeState.SNOWY -> R.drawable.ic_weather_snowy
        HomeState.THUNDERSTORM -> R.drawable.ic_weather_thunderstorm
        HomeState.NIGHT, HomeState.NIGHT_COLD -> R.drawable.ic_weather_night_dashboard
        HomeState.NO_LOCATION, HomeState.ERROR -> R.drawable.ic_weather_unknown
    }

/** The background colour of a home state: dark at night, grey for clouds and bad weather, light for sun. */
val HomeState.backgroundRes: Int
    get() = when (this) {
        // The else branch covers cloudy, rainy, foggy, snowy, thunderstorm, NO_LOCATION and ERROR.
        // It also covers any state added later, which gets cloudy_100 without a compile error.
        HomeState.NIGHT, HomeState.NIGHT_COLD -> R.color.dark_shade
        HomeState.SUNNY_COLD, HomeState.SUNNY_LOW_TEMP, HomeState.SUNNY_MIDDLE_TEMP, HomeState.SUNNY_HIGH_TEMP -> R.color.sun_start_gradient
        else -> R.color.cloudy_100
    }

/** resolve(), under the name the today screen uses. */
fun ContextText.asString(context: Context): String = resolve(context)

/** Shows the view with the app's fade-in animation. */
fun ViewUtils.fadeIn(view: View) {
    // A view animation does not change visibility, so the view is made visible first; otherwise
    // the fade would play on a hidden view.
    setVisible(view)
    view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.animation_fade_in))
}

/** True while the activity is there and not finishing. */
fun ConstraintFactory.isActivityActive(activity: Activity?): Boolean = activity != null && !activity.isFinishing

/** Options that start the next screen with the app's fade-in. */
fun Context.makeFadeAnimation(): ActivityOptions =
    ActivityOptions.makeCustomAnimation(this, R.anim.animation_fade_in, 0)

/** Whether the app may read the device's location. */
object LocationPermissionCheck {
    // Either fine or coarse location counts as granted. A null activity gives false without any
    // check.
    @JvmStatic
    fun checkIfLocationPermissionIsGranted(activity: Activity?): Boolean = activity != null &&
        (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)
}

/** When the reapply reminder comes, as the turn-on dialog shows it: its duration (minutes, durationEvent's value). */
object ReminderFormatter {
    /**
     * duration is whole minutes, and times 60000 gives milliseconds for DurationText, e.g. 90
     * becomes 5400000. A fraction is dropped by toLong before multiplying.
     */
    @JvmStatic
    fun format(context: Context, duration: Number): String =
        DurationText(duration.toLong() * 60000L).resolve(context)
}

/** BaseFragment.showDialogFragment in the form the today screen calls it: two buttons, two actions. */
fun BaseFragment.Companion.showConfirmDialog(
    fragment: BaseFragment, title: String?, message: String?, positive: String?, negative: String?,
    positiveAction: () -> Unit, negativeAction: () -> Unit
) = fragment.showDialogFragment(title, message, positive, negative, positiveAction, negativeAction)

/** BaseFragment.showDialog in the form the today screen calls it: one button. */
fun BaseFragment.Companion.showInfoDialog(fragment: BaseFragment, title: String?, message: String?, button: String?) =
    fragment.showDialog(title, message, button)
