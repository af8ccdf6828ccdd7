/*
 * Holds the weather forecast screen's background image, location and title texts, overlay,
 * progress bar and forecast list, built by callers without a bind function. The root is found
 * three levels above imageBackground.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_weather_forecast.xml.
 */
class FragmentWeatherForecastBinding(
    @JvmField val imageBackground: ImageView,
    @JvmField val location: TextView,
    @JvmField val overlay: View,
    @JvmField val progress: ProgressBar,
    @JvmField val toolbarTitle: TextView,
    @JvmField val weatherForecastList: RecyclerView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of imageBackground that
    // is the root of layout/fragment_weather_forecast.xml.
    private val rootView: CoordinatorLayout = ((imageBackground.parent as View).parent as View).parent as CoordinatorLayout

    /**
     * Returns the cached ancestor. Construction throws unless imageBackground is nested exactly
     * three levels below a CoordinatorLayout and attached.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
