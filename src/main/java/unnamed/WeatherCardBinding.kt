/*
 * Holds the card's views so screens reach them by field instead of by findViewById. inflate builds
 * the layout and then calls bind, and bind looks up each id once under the root. bind casts the
 * root to CardView, so a layout with another root type fails with ClassCastException. Each child
 * comes from requiredView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/dashboard_weather_card.xml.
 */
class WeatherCardBinding private constructor(
    private val rootView: CardView,
    @JvmField val background: ImageView,
    @JvmField val weatherBackground: ImageView,
    @JvmField val weatherContainer: LinearLayout,
    @JvmField val emptyWeatherContainer: FrameLayout,
    @JvmField val location: TextView,
    @JvmField val weatherIcon: ImageView,
    @JvmField val temperatureValue: TextView,
    @JvmField val uvValue: TextView,
    @JvmField val factorText: TextView,
    @JvmField val tillSunburnText: TextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WeatherCardBinding {
            // The layout is inflated with attach set to false and added by hand. That way the
            // returned view is always the layout's root, not parent, which inflating with true
            // would return. parent is still passed so the root gets its layout params from it.
            val view = inflater.inflate(R.layout.dashboard_weather_card, parent, false)
            // With a null parent, attachToParent has no effect and the view stays detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments follow the constructor's order, and the ids must match it one to one.
         */
        @JvmStatic
        fun bind(view: View): WeatherCardBinding = WeatherCardBinding(
                view as CardView,
                requiredView(view, R.id.background),
                requiredView(view, R.id.weatherBackground),
                requiredView(view, R.id.weatherContainer),
                requiredView(view, R.id.emptyWeatherContainer),
                requiredView(view, R.id.location),
                requiredView(view, R.id.weatherIcon),
                requiredView(view, R.id.temperatureValue),
                requiredView(view, R.id.uvValue),
                requiredView(view, R.id.factorText),
                requiredView(view, R.id.tillSunburnText)
        )
    }
}
